package com.tencent.ysdk.libware.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Stand-in for the SDK's display helper (not in the tree); the one class behind the several
 * DisplayUtil names the views import. Screen sizes come from the display metrics, window sizes
 * from the activity's visible decor frame.
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return androidDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return androidDimen(activity, "navigation_bar_height");
    }

    public static int getWindowWidth(Activity activity) {
        return visibleFrame(activity).width();
    }

    public static int getWindowHeight(Activity activity) {
        return visibleFrame(activity).height();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int androidDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static Rect visibleFrame(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame;
    }
}
