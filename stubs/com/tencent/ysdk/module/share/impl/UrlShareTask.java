package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.share.impl.ShareRet.ShareType;

/**
 * Stand-in for the SDK's WeChat link share step (not in the tree): downloads the thumb image off
 * the main thread, then sends the page to a friend or the timeline (without a thumb when the
 * image cannot be had).
 */
class UrlShareTask extends AsyncTask<Void, Void, Bitmap> {
    private static final int THUMB_SIZE = 100;
    private final ShareModule module;
    private final String title;
    private final ShareType shareType;
    private final String url;
    private final String summary;
    private final String imgUrl;

    UrlShareTask(ShareModule module, String title, ShareType shareType, String url, String summary, String imgUrl) {
        this.module = module;
        this.title = title;
        this.shareType = shareType;
        this.url = url;
        this.summary = summary;
        this.imgUrl = imgUrl;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            byte[] bytes = module.downloadBytes(imgUrl);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return image == null ? null : Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        } catch (Exception e) {
            Logger.w(ShareModule.TAG, "thumb not loaded: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap thumb) {
        module.wxShareHelper.shareUrl(shareType == ShareType.WXFriendURL, url, title, summary, thumb);
    }
}
