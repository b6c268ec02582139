package com.talnenix.crosslib.listener;

/**
 * 文件下载回调
 */
public class DownloadListenerImpl {
    /**
     * @param downloadedFilePath 下载完成的文件路径
     */
    public void onFinish(String downloadedFilePath) {
    }
}
