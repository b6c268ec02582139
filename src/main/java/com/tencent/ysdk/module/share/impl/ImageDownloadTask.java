/*
 * Downloads the share image off the main thread, then starts the matching image share once the
 * file exists. doInBackground fetches the owner's image URL into a cache file through the share
 * module and reports the outcome. onPostExecute runs on the UI thread and picks the BBS, WeChat
 * friend or WeChat timeline helper from the owner's shareType.
 */
package com.tencent.ysdk.module.share.impl;

import android.os.AsyncTask;

import com.tencent.ysdk.module.share.model.ShareImageInfo;

import java.io.File;
import java.io.IOException;

class ImageDownloadTask extends AsyncTask {

  /**
   * Written on the background thread and read in onPostExecute; stays null if downloadToCache
   * throws.
   */
  File tempFile;
  final WXImageShareTask owner;
  final ShareImageInfo shareImageInfo;

  ImageDownloadTask(WXImageShareTask owner, ShareImageInfo imageInfo) {
    this.owner = owner;
    shareImageInfo = imageInfo;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    try {
      // 调用已有的下载图片的方法
      tempFile = owner.shareModule.downloadToCache(shareImageInfo.imageUrl);

      // Reported with code 0 as soon as downloadToCache returns without throwing.
      owner.shareModule
          .reportShareError(0, "0", "", "requestWX_Download_Image");
    } catch (IOException e) {
      e.printStackTrace();

      // 上报可能的异常错误
      owner.shareModule.reportShareError(-1, "-1", "downloadImageError",
          "requestWX_Download_Image");
    }

    // 程序退出时删除这个文件
    if (tempFile != null) {
      // The file is removed only when the JVM exits, so it stays on disk while the share below
      // reads it.
      tempFile.deleteOnExit();
    }

    return null;
  }

  @Override
  protected void onPostExecute(Object result) {
    super.onPostExecute(result);

    // A null or missing file, or any other shareType, ends the task without sharing and without
    // further reporting.
    if ((tempFile != null) && tempFile.exists()) {
      // 下载完成了才能启动微信开始分享的流程
      if (owner.shareType == ShareRet.ShareType.BBS) {
        owner.shareModule.bbsShareHelper.shareImage(tempFile, owner.title, owner.extInfo,
            "http://qzs.qq.com/open/mobile/community/index.html#/edit?posttag=103&screenshot=1");
      } else if (owner.shareType == ShareRet.ShareType.WXFriend) {
        owner.shareModule.wxShareHelper.shareImageToFriend(tempFile, owner.title, owner.extInfo);
      } else if (owner.shareType == ShareRet.ShareType.WXTimeLine) {
        owner.shareModule.wxShareHelper.shareImageToTimeline(tempFile, owner.title, owner.extInfo);
      }
    }
  }
}
