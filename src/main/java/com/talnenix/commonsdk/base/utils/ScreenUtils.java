/*
 * Gives screen size in pixels from the resources' display metrics, plus the full physical height
 * from the default display's real metrics.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 包含状态栏和导航栏的屏幕高度
     */
    public static int getScreenAllHeight(Context context) {
        // Real metrics include the system bar areas that getDisplayMetrics leaves out, so this
        // value can exceed getScreenHeight.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
