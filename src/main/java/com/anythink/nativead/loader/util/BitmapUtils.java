package com.anythink.nativead.loader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import java.io.File;

/**
 * Useful methods for bitmap
 */
public final class BitmapUtils {

    /**
     * Calculate desired inSampleSize for bitmap decoding
     *
     * @param options   Bitmap options holding the bounds of the target bitmap
     * @param reqWidth  Maximum required width of decoded bitmap, apply if greater than 0
     * @param reqHeight Maximum required height of decoded bitmap, apply if greater than 0
     * @return Power-of-two sample size, 1 if no downsampling is needed
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        // Returns 1 unless a requested side is positive and the image exceeds a request on some
        // side. A request of 0 always counts as exceeded.
        if ((reqWidth > 0 || reqHeight > 0) && (height > reqHeight || width > reqWidth)) {
            // A zero side is derived from the aspect ratio. For example, 1000×500 with reqWidth
            // 200 gives reqHeight = 500*200/1000 = 100.
            if (reqWidth > 0 && reqHeight == 0) {
                reqHeight = height * reqWidth / width;
            }

            if (reqHeight > 0 && reqWidth == 0) {
                reqWidth = width * reqHeight / height;
            }

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both 
            // halved height and width larger than the requested height and width. 
            while ((halfHeight / sampleSize) > reqHeight && (halfWidth / sampleSize) > reqWidth) {
                // For example, 2000×2000 with requests of 250: 1000 > 250 gives 2, 500 > 250 gives
                // 4, and 250 > 250 stops at 4.
                sampleSize *= 2;
            }


            long totalPixels = width * height / (sampleSize * sampleSize);

            // Downsample further while the pixel count stays well above four times the requested area
            final long totalReqPixelsCap = reqWidth * reqHeight * 4;

            // Each step quarters the pixel count and doubles the sample size while pixels exceed
            // 16× the requested area. In the example, 250,000 against a cap of 250,000 stays at 4.
            while (totalPixels > totalReqPixelsCap && (totalPixels / 4) > totalReqPixelsCap) {
                totalPixels /= 4;
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * False for null, empty or whitespace-only paths and for directories.
     */
    private static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(filePath.trim())) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * Blur bitmap
     */
    public static Bitmap blurBitmap(Context context, Bitmap inputBitmap) {
        Bitmap outputBitmap = null;
        try {
            // The output is one third of each input side. Inputs under 3 pixels on a side make
            // createBitmap throw, and null is returned.
            outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth() / 3, inputBitmap.getHeight() / 3, Bitmap.Config.ARGB_8888);
            RenderScript renderScript = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blurScript.setRadius(25f);
            blurScript.setInput(tmpIn);
            blurScript.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);

            Canvas canvas = new Canvas(outputBitmap);
            // Black at alpha 0x33, about 20%, darkens the blurred result.
            canvas.drawColor(0x33000000);

            renderScript.destroy();
        } catch (Exception e) {
            //just in case, if something wrong -> just do not blurred
            return null;
        }
        return outputBitmap;
    }
}
