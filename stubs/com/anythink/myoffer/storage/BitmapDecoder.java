/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): decodes an image file,
 * downsampled to about the size asked for.
 */
package com.anythink.myoffer.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.anythink.nativead.loader.util.BitmapUtils;

import java.io.FileDescriptor;

public final class BitmapDecoder {

    public static Bitmap decode(FileDescriptor fd, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }
}
