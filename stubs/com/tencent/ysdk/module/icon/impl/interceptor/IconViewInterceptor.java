package com.tencent.ysdk.module.icon.impl.interceptor;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for the contract of a notch rule of the floating icon (not in the tree), as
 * CommonTouchStrategy asks it: intercept moves a point that lies in the notch out of it and says
 * whether it did; getNotchRect is the notch it moved the point out of.
 */
public interface IconViewInterceptor {
    boolean intercept(View iconView, Point point, boolean touch);

    Rect getNotchRect();
}
