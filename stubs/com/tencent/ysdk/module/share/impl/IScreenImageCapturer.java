package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * Stand-in for the game's screen capturer hook (not in the tree). A game that draws with its own
 * renderer hands one in (YSDKApi.setScreenCapturer); the share module then takes its capture
 * instead of drawing the activity's views.
 */
public interface IScreenImageCapturer {
    Bitmap captureImage();
}
