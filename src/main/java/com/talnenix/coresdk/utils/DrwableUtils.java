/*
 * Returns the app icon as a Bitmap.
 */
package com.talnenix.coresdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public class DrwableUtils {

    /**
     * 应用图标转成Bitmap
     */
    public static Bitmap getApplicationBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // The bitmap of a BitmapDrawable is returned directly, without drawing.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Any other drawable is drawn onto a new ARGB bitmap of its intrinsic size. A size of -1
        // is raised to 1 so that createBitmap gets a valid dimension.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
