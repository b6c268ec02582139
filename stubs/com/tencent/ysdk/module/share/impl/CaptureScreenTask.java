package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's capture-and-share step (not in the tree): takes the game's capture off
 * the main thread (or draws the activity on it), then opens the share panel with it as a screen
 * capture.
 */
class CaptureScreenTask extends AsyncTask<Void, Void, Bitmap> {
    private final ShareModule module;

    CaptureScreenTask(ShareModule module) {
        this.module = module;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return module.screenCaptureHelper.captureByGame();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = module.screenCaptureHelper.captureViews(SdkManager.getInstance().getCurrentActivity());
        }
        if (bitmap == null) {
            Logger.e(ShareModule.TAG, "screen capture failed");
            return;
        }
        module.fromScreenCapture = true;
        module.showSharePanel(bitmap, "", "", true, "");
    }
}
