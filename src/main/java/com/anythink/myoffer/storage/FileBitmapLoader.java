/*
 * Decodes a cached resource into a Bitmap bounded by the given width and height. It opens the
 * resource through ResourceManager and hands the stream's file descriptor to BitmapDecoder.
 */
package com.anythink.myoffer.storage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.anythink.myoffer.resource.ResourceManager;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileBitmapLoader {
    public static Bitmap loadBitmap(String url, int offsetWidth, int offsetHeigh) {
        Bitmap bitmap = null;
        // Returns null for an empty URL or a non-positive bound. It also returns null when no
        // stream is available or its descriptor cannot be read.
        if (TextUtils.isEmpty(url) || offsetWidth <= 0 || offsetHeigh <= 0) {
            return null;
        }

        FileInputStream stream = ResourceManager.getInstance().getInputStream(url);
        if (stream != null) {
            try {
                FileDescriptor fd = stream.getFD();
                if (fd != null) {
                    bitmap = BitmapDecoder.decode(fd, offsetWidth, offsetHeigh);
                }
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    stream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                throw th;
            }
        }
        return bitmap;
    }
}
