/*
 * Turns raw touch events on the floating icon into listener callbacks for press, drag, click,
 * cancel and a final edge settle. onTouchEvent first records the finger position in screen
 * coordinates minus the status bar height, then dispatches by action: DOWN goes to onPress unless
 * throttled, MOVE goes to onMove once past a 12 px threshold, and UP either reports a click
 * through handleUp or computes the nearest edge in settleToEdge. The down coordinates captured in
 * onPress feed every later move and settle. The pressed and throttled flags and two delayed
 * handler messages are set on press and cleared by the first real move. Positions are offered to
 * the registered interceptors through checkNotch.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.module.icon.impl.interceptor.IconViewInterceptor;

import java.util.ArrayList;
import java.util.List;

public class CommonTouchStrategy implements TouchStrategy {

    /**
     * Delay for message 21504; it is posted on press and removed on the first real move or on a
     * click.
     */
    private static final long tapTimeout = ViewConfiguration.getTapTimeout();
    /**
     * Interceptors are consulted in insertion order, and only the first one that intercepts
     * supplies notchRect.
     */
    private List<IconViewInterceptor> strategies = new ArrayList<>();
    private Context context;
    private TouchStrategy.TouchListener listener;
    private Handler handler;
    /**
     * downX/downY are the touch offset inside the view; downRawX/downRawY are screen coordinates
     * with the status bar removed, compared against by hasMoved.
     */
    private float downX, downY, downRawX, downRawY;
    /**
     * Latest finger position in screen coordinates minus the status bar height, refreshed at the
     * start of every onTouchEvent.
     */
    private float rawTouchX, rawTouchY;
    /**
     * Reused for every onMove and settle, and the listener receives plain ints rather than this
     * object.
     */
    private Point point = new Point();

    /**
     * Static, so setNotchSupported on any instance affects all instances.
     */
    private static boolean notchSupported;
    private Rect notchRect = new Rect();
    private boolean moved;
    /**
     * If the touch event up before the {@link #tapTimeout} expires, the event would be treated as a click
     */
    boolean pressed;
    /**
     * Set on press and cleared by the first real move; while it is set, a new DOWN is dropped.
     */
    boolean throttled;

    public CommonTouchStrategy(Context context, TouchStrategy.TouchListener listener) {
        // Bound to the main looper, so delayed messages are handled on the UI thread.
        handler = new TouchHandler(this, Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
    }

    private void onPress(MotionEvent event) {
        pressed = true;
        moved = false;
        throttled = true;
        // Both delayed messages are removed in onMove, while handleUp removes only 21504.
        handler.sendEmptyMessageDelayed(21504, tapTimeout);
        handler.sendEmptyMessageDelayed(43008, 1000);
        if (listener != null) {
            listener.onMoveStart();
        }
        downX = event.getX();
        downY = event.getY();
        downRawX = event.getRawX();
        // The status bar is subtracted so this matches rawTouchY, which hasMoved compares it with.
        downRawY = event.getRawY() - getStatusBarHeight();
    }

    private void onMove(View iconView) {
        // The first move past the threshold cancels the pending messages and clears pressed, so
        // the later UP settles to an edge instead of clicking.
        if (pressed) {
            pressed = false;
            throttled = false;
            handler.removeMessages(21504);
            handler.removeMessages(43008);
        }
        if (listener != null) {
            // Window position is the finger minus the grab offset; for example, a finger at 500
            // that grabbed the icon 20 px in gives x 480.
            int x = (int) (rawTouchX - downX);
            int y = (int) (rawTouchY - downY);
            point.x = x;
            point.y = y;
            clampPoint(iconView, point);
            listener.onMove(point.x, point.y);
        }
    }

    private void checkNotch(View iconView, Point point, boolean touch) {
        // With notch support off, notchRect keeps its previous value and no interceptor sees the
        // point.
        if (!notchSupported) {
            Logger.debug("IconViewCommonTouchStrategy", "app not support notch");
            return;
        }
        for (IconViewInterceptor interceptor : strategies) {
            if (interceptor.intercept(iconView, point, touch)) {

                notchRect = interceptor.getNotchRect();
                break;
            }
        }
    }

    // returns the nearest edge: 0 left, 1 right, 2 top, 3 bottom
    private int calcEdge() {
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int screenHeight = DisplayUtil.getScreenHeight(context);
        int edge;
        // Example on a 1080x1920 screen with rawTouchX 1000, downX 20 and rawTouchY 300: 980 > 540
        // and 300 <= 1620, then 80 <= 300 gives 1 (right).
        if (rawTouchX - downX > (float) screenWidth / 2) {
            if (rawTouchY <= (float) screenHeight - rawTouchY) {
                edge = screenWidth - rawTouchX <= rawTouchY ? 1 : 2;
            } else {
                edge = screenWidth - rawTouchX <= screenHeight - rawTouchY ? 1 : 3;
            }
        } else {
            if (rawTouchY <= (float) screenHeight - rawTouchY) {
                edge = rawTouchX <= rawTouchY ? 0 : 2;
            } else {
                edge = rawTouchX <= screenHeight - rawTouchY ? 0 : 3;
            }
        }
        return edge;
    }

    private boolean handleUp(View iconView) {
        // pressed is still true only if no real move happened since DOWN; moved makes the click
        // fire just once, and returning false sends the caller to settleToEdge.
        if (pressed) {
            if (!moved) {
                moved = true;
                handler.removeMessages(21504);
                if (listener != null) {
                    listener.onClick(iconView);
                }
                return true;
            } else {
                return true;
            }
        }
        return false;
    }

    private void settleToEdge(View iconView) {
        int edge = calcEdge();
        Logger.debug("IconViewCommonTouchStrategy", "edge : " + edge);
        if (listener != null) {
            // The window position, as in onMove: finger minus the grab offset.
            point.x = (int) (rawTouchX - downX);
            point.y = (int) (rawTouchY - downY);
            clampPoint(iconView, point);
            Logger.debug("IconViewCommonTouchStrategy", "x : " + point.x + " , y : " + point.y);
            listener.onMoveEnd(point.x, point.y, edge);
        }
    }

    private boolean hasMoved() {
        // Each axis is tested on its own, so a drift of 10 px in both x and y does not count as a
        // move.
        return Math.abs(rawTouchX - downRawX) > 12 || Math.abs(rawTouchY - downRawY) > 12;
    }

    private int getStatusBarHeight() {
        // Status bar height is taken from the activity SdkManager reports as current.
        return DisplayUtil.getStatusBarHeight(SdkManager.getInstance().getCurrentActivity());
    }

    @Override
    public Rect getNotchRect() {
        return notchRect;
    }

    @Override
    public void clampPoint(View iconView, Point point) {
        // Differs from clampTouchPoint only in the touch flag passed to the interceptors.
        checkNotch(iconView, point, false);
    }

    @Override
    public void onTouchEvent(View iconView, MotionEvent event) {
        rawTouchX = event.getRawX();
        rawTouchY = event.getRawY() - getStatusBarHeight();
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN while throttled is ignored entirely, so no press state or messages are
                // set up.
                if (throttled) {
                    Logger.debug("IconViewCommonTouchStrategy", "isThrottle");
                    return;
                }
                onPress(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only notifies the listener.
                if (listener != null) {
                    listener.onMoveCancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!handleUp(iconView)) {
                    settleToEdge(iconView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Jitter under the threshold never reaches onMove, so the press can still end as a
                // click.
                if (hasMoved()) {
                    onMove(iconView);
                }
                break;
            default:
                break;
        }
    }

    public void addStrategy(IconViewInterceptor strategy) {
        strategies.add(strategy);
    }

    @Override
    public void setNotchSupported(boolean supported) {
        notchSupported = supported;
    }

    @Override
    public void clampTouchPoint(View iconView, Point point) {
        checkNotch(iconView, point, true);
    }
}
