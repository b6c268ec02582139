package com.tencent.ysdk.module.icon.impl.interceptor;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.tencent.ysdk.framework.SdkManager;

/**
 * Part of the SDK's stand-in notch rules: the display cutout Android reports for the current
 * activity (API 28 and later). A point inside a cutout at the left or right moves beside it, one
 * at the top or bottom moves below or above it.
 */
public class CutoutInterceptor implements IconViewInterceptor {
    private Rect notchRect = new Rect();

    @Override
    public boolean intercept(View iconView, Point point, boolean touch) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (Build.VERSION.SDK_INT < 28 || activity == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return false;
        }
        for (Rect rect : cutout.getBoundingRects()) {
            if (!rect.contains(point.x, point.y)) {
                continue;
            }
            if (rect.left == 0 && rect.height() > rect.width()) {
                point.x = rect.right;
            } else if (rect.top == 0) {
                point.y = rect.bottom;
            } else if (rect.height() > rect.width()) {
                point.x = rect.left - iconView.getWidth();
            } else {
                point.y = rect.top - iconView.getHeight();
            }
            notchRect = new Rect(rect);
            return true;
        }
        return false;
    }

    @Override
    public Rect getNotchRect() {
        return notchRect;
    }
}
