package com.tencent.ysdk.module.icon.impl.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the contract of the floating icon's touch handling (not in the tree), as
 * CommonTouchStrategy implements it. The two point methods move a point out of the screen's notch:
 * clampPoint for the icon's position, clampTouchPoint for where the menu starts.
 */
public interface TouchStrategy {

    /** What a gesture on the icon turned out to be. */
    interface TouchListener {
        void onClick(View view);

        void onMove(int x, int y);

        void onMoveEnd(int x, int y, int edge);

        void onMoveStart();

        void onMoveCancel();
    }

    Rect getNotchRect();

    void clampPoint(View iconView, Point point);

    void onTouchEvent(View iconView, MotionEvent event);

    void setNotchSupported(boolean supported);

    void clampTouchPoint(View iconView, Point point);

    /** The usable screen area; null means the whole screen, which the caller measures itself. */
    default Rect getScreenRect() {
        return null;
    }

    /** The strategies of this build behave the same inside and outside the cloud sandbox. */
    default void setSandboxMode(boolean sandbox) {
    }
}
