package com.tencent.ysdk.libware.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ysdk.libware.log.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * Part of the SDK's stand-in helpers: fetches an image off the main thread. Used by the icon,
 * menu, avatar and ad image loads.
 */
public class ImageDownloader {

    /** The image at the address (http or file), or null when it cannot be had. */
    public static Bitmap download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.w("YSDK_IMAGE", "image not loaded from " + url + ": " + e);
            return null;
        }
    }
}
