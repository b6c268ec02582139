package com.tencent.ysdk.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * Stand-in for the contract of the "share" module (not in the tree), as ShareApi calls it.
 */
public interface ShareInterface {
    void captureScreen();

    boolean checkWXCallBack(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setShareCallBack(ShareCallBack callBack);

    void setScreenCapturer(IScreenImageCapturer capturer);

    void share(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToQQFriend(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToQZone(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToWXFriend(Bitmap bitmap, String title, String desc, String extInfo);

    void shareToWXTimeline(Bitmap bitmap, String title, String desc, String extInfo);

    void shareUrlToQQFriend(String title, String url, String summary, String imgUrl, String extInfo);

    void shareUrlToQZone(String title, String url, String summary, String imgUrl, String extInfo);

    void shareUrlToWXFriend(String title, String url, String summary, String imgUrl, String extInfo);

    void shareUrlToWXTimeline(String title, String url, String summary, String imgUrl, String extInfo);
}
