/*
 * Builds the parameter Bundle for QQ and QZone shares and hands the work to the UI thread. Each
 * public method replaces the shared shareBundle field with a fresh Bundle holding title, summary,
 * target URL and image. It then posts a task that receives this helper to ThreadManager's main
 * thread. The page, web, image and image-web task types differ per target. The Tencent instance
 * and listener are held from construction alongside the bundle.
 */
package com.tencent.ysdk.module.share.impl;

import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.thread.ThreadManager;

import java.util.ArrayList;

public class QQShareHelper {

    /**
     * Replaced by a new Bundle on every share call. It is package-visible, and the posted tasks
     * receive this helper, so they can reach it.
     */
    Bundle shareBundle;
    Tencent tencent;
    ShareModule.QQShareListener uiListener;

    public QQShareHelper(Tencent tencent, ShareModule.QQShareListener listener) {
        this.tencent = tencent;
        uiListener = listener;
    }

    public void shareToQQ(String imageUrl, String title, String summary) {
        shareBundle = new Bundle();
        shareBundle.putInt("req_type", 1);
        shareBundle.putString("title", title);
        shareBundle.putString("summary", summary);
        shareBundle.putString("imageUrl", imageUrl);
        // The image URL doubles as the target URL because this method takes no separate link.
        shareBundle.putString("targetUrl", imageUrl);
        // The app label from the SDK's app context is sent as appName on the three text shares
        // only; the two image shares below omit it.
        shareBundle.putString("appName", ApkUtils.getAppLabel(SdkManager.getInstance().getAppContext()));
        ThreadManager.getInstance().runOnMainThread(new QQSharePageTask(this));
    }

    public void shareUrlToQQFriend(String title, String url, String summary, String imageUrl) {
        shareBundle = new Bundle();
        shareBundle.putInt("req_type", 1);
        shareBundle.putString("title", title);
        shareBundle.putString("summary", summary);
        shareBundle.putString("imageUrl", imageUrl);
        shareBundle.putString("targetUrl", url);
        shareBundle.putString("appName", ApkUtils.getAppLabel(SdkManager.getInstance().getAppContext()));
        ThreadManager.getInstance().runOnMainThread(new QQSharePageTask(this));
    }

    public void shareToQZone(String imageUrl, String url, String title, String summary) {
        shareBundle = new Bundle();
        shareBundle.putInt("req_type", 1);
        shareBundle.putString("title", title);
        shareBundle.putString("summary", summary);
        shareBundle.putString("imageUrl", imageUrl);
        shareBundle.putString("targetUrl", url);
        shareBundle.putString("appName", ApkUtils.getAppLabel(SdkManager.getInstance().getAppContext()));
        // Same keys as shareUrlToQQFriend; only the posted task type differs.
        ThreadManager.getInstance().runOnMainThread(new QQShareWebTask(this));
    }

    public void shareImageToQQ(String imageUrl, String title, String summary) {
        shareBundle = new Bundle();
        shareBundle.putInt("req_type", 1);
        shareBundle.putString("title", title);
        shareBundle.putString("summary", summary);
        shareBundle.putString("targetUrl", imageUrl);
        // Image shares store "imageUrl" as a one-element string list instead of a single string,
        // and here the target URL is again the image URL.
        ArrayList<String> array = new ArrayList<>();
        array.add(imageUrl);
        shareBundle.putStringArrayList("imageUrl", array);
        ThreadManager.getInstance().runOnMainThread(new QQShareImageTask(this));
    }

    public void shareImageToQZone(String imageUrl, String url, String title, String summary) {
        shareBundle = new Bundle();
        shareBundle.putInt("req_type", 1);
        shareBundle.putString("title", title);
        shareBundle.putString("summary", summary);
        shareBundle.putString("targetUrl", url);
        ArrayList<String> array = new ArrayList<>();
        array.add(imageUrl);
        shareBundle.putStringArrayList("imageUrl", array);
        // Same list form as shareImageToQQ, but with a separate target url and posted as the
        // image-web task.
        ThreadManager.getInstance().runOnMainThread(new QQShareImageWebTask(this));
    }
}
