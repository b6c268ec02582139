/*
 * Reads a media source's width and height from MediaMetadataRetriever's video-size metadata, from
 * either a path or a file descriptor, and fits that size into a bounding box while keeping the
 * aspect ratio. Each scaleSize overload calls the matching readSize and then rewrites the returned
 * Size in place, so the object it gets back holds the scaled values, not the source ones.
 */
package com.anythink.myoffer.storage;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.FileDescriptor;

public final class BitmapSizeUtil {

    /**
     * Mutable pixel size; both fields start at 0 and stay 0 when the metadata cannot be read or
     * parsed.
     */
    public static final class Size {
        public int width;
        public int height;

        public Size() {
        }
    }

    /**
     * Returns null only for an empty path; any exception after that is caught and yields a Size
     * left at 0x0.
     */
    private static Size readSize(String imagePath) {
        Size size = null;
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        try {
            size = new Size();
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String w;
            String h;
            try {
                mmr.setDataSource(imagePath);
                w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } finally {
                mmr.release();
            }
            // A missing (null) or non-numeric value makes parseInt throw NumberFormatException
            // here, after the retriever has already been released.
            size.width = Integer.parseInt(w);
            size.height = Integer.parseInt(h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Same contract as the path overload: null only for a null descriptor, otherwise a Size that
     * may be 0x0.
     */
    public static Size readSize(FileDescriptor fileDescriptor) {
        Size size = null;
        if (fileDescriptor == null) {
            return null;
        }
        try {
            size = new Size();
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String w;
            String h;
            try {
                mmr.setDataSource(fileDescriptor);
                w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } finally {
                // Released before parsing, and also when reading throws, so neither a failed read
                // nor a non-numeric value keeps the retriever open.
                mmr.release();
            }
            size.width = Integer.parseInt(w);
            size.height = Integer.parseInt(h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static Size scaleSize(String imagePath, int maxWidth, int maxHeigh) {
        Size size = readSize(imagePath);
        if (size == null) {
            return null;
        }
        // The branch picks whichever bound is tighter. For a 1920x1080 source in 600x600 bounds,
        // ratio 1.78 is not below 1.0, so width becomes 600 and height (int)(600/1.78) = 337. A
        // 1080x1920 source takes the other branch and gives 337x600.
        float ratio = ((size.width * 1.0f) / size.height);
        float boundsRatio = ((maxWidth * 1.0f) / maxHeigh);
        if (ratio < boundsRatio) {
            size.height = maxHeigh;
            size.width = (int) (ratio * size.height);
        } else {
            size.width = maxWidth;
            size.height = (int) (size.width / ratio);
        }
        return size;
    }

    private static Size scaleSize(FileDescriptor fileDescriptor, int maxWidth, int maxHeigh) {
        Size size = readSize(fileDescriptor);
        if (size == null) {
            return null;
        }
        float ratio = ((size.width * 1.0f) / size.height);
        float boundsRatio = ((maxWidth * 1.0f) / maxHeigh);
        if (ratio < boundsRatio) {
            size.height = maxHeigh;
            size.width = (int) (ratio * size.height);
        } else {
            size.width = maxWidth;
            size.height = (int) (size.width / ratio);
        }
        return size;
    }
}
