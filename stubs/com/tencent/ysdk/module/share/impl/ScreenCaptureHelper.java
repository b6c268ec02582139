package com.tencent.ysdk.module.share.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the SDK's screen capture (not in the tree): the game's capturer when one is set,
 * else a drawing of the activity's views.
 */
public class ScreenCaptureHelper {
    private volatile IScreenImageCapturer capturer;

    public void setCapturer(IScreenImageCapturer capturer) {
        this.capturer = capturer;
    }

    /** The game's capture, or null when the game gave no capturer. */
    Bitmap captureByGame() {
        IScreenImageCapturer current = capturer;
        return current == null ? null : current.captureImage();
    }

    /** Draws the activity's window content; main thread only. Null when it has no size yet. */
    Bitmap captureViews(Activity activity) {
        View root = activity == null ? null : activity.getWindow().getDecorView();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
