/*
 * Locates and empties the cross-promotion download directory inside the app's internal files
 * directory.
 */
package com.talnenix.crosslib.util;

import android.content.Context;

import java.io.File;

/**
 * 交叉推广下载文件的目录
 */
public class FileUtils {
    private static final String DOWNLOAD_DIR = "cross_download";

    public static String getDownloadPath(Context context) {
        File dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 删除目录下的所有文件
     */
    public static void deleteAllFile(String path) {
        // listFiles is null when the path is not a readable directory. Only direct entries are
        // deleted, so a non-empty subdirectory stays.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
