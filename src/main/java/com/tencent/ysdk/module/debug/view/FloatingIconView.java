/*
 * Draggable floating debug icon shown in its own panel window. A press starts the icon spinning,
 * and moving more than 12 pixels from the press point drags the window. On release, the icon snaps
 * to the start edge after a drag; otherwise the press counts as a click and goes to
 * FloatingIconManager. show must run before any drag, because it fetches the window manager used
 * for layout updates.
 */
package com.tencent.ysdk.module.debug.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.debug.FloatingIconManager;

public class FloatingIconView extends LinearLayout implements View.OnClickListener {

    private WindowManager windowManager;

    /**
     * Press position inside the view (downX, downY) and on screen (downRawX, downRawY). The raw Y
     * is already reduced by the status bar height.
     */
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;

    /**
     * Latest touch position on screen, in the same status-bar-adjusted coordinates as downRawX and
     * downRawY.
     */
    private float touchRawX;
    private float touchRawY;

    /**
     * Set once a drag has moved the window; it tells ACTION_UP whether to snap or to click.
     */
    private boolean moved;
    /**
     * Static, so the looked-up height is shared by all instances; 0 means it has not been found
     * yet.
     */
    private static int statusBarHeight;
    private Animation rotateAnimation;

    private ImageView iconImage;
    private WindowManager.LayoutParams layoutParams;

    public FloatingIconView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_debug_icon_view"), this);
        iconImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_icon_image"));

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With top-start gravity, x and y are offsets from the top-start corner, which
        // updatePosition and snapToEdge rely on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // The window never takes focus and lets touches outside it pass to the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        this.setOnClickListener(this);
        initAnimation();
    }

    private void initAnimation() {
        if (rotateAnimation == null) {
            // Turns from 359 to 0 degrees about the centre, one turn every 800 ms, and repeats
            // until clearAnimation is called.
            rotateAnimation = new RotateAnimation(359f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
    }


    private void snapToEdge() {
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);
        setAlpha(1f);
    }

    private boolean isDragged() {
        // The threshold is measured from the press point, not from the previous move, so small
        // jitter never starts a drag.
        return Math.abs(touchRawX - downRawX) > 12 || Math.abs(touchRawY - downRawY) > 12;
    }

    private void updatePosition() {
        // Keeps the finger at the same spot inside the icon. For example, a touch at raw x 500
        // with downX 20 gives x 480. The y value is also raised by 60 pixels.
        layoutParams.x = (int) (touchRawX - downX);
        layoutParams.y = (int) (touchRawY - downY) - 60;
        windowManager.updateViewLayout(this, layoutParams);
    }

    private int getStatusBarHeight() {
        // If the resource is missing, the height stays 0 and the lookup repeats on every call.
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    public void show() {
        windowManager = FloatingIconManager.getInstance().getWindowManager();
        setVisibility(VISIBLE);
        if (this.getParent() == null) {
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Setting windowManager to null makes a second hide skip removeView.
     */
    public void hide() {
        setVisibility(GONE);
        if (windowManager != null) {
            windowManager.removeView(this);
        }
        windowManager = null;
    }

    @Override
    public void onClick(View v) {
        FloatingIconManager.getInstance().onIconClick();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchRawX = event.getRawX();
        touchRawY = event.getRawY() - getStatusBarHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconImage.startAnimation(rotateAnimation);

                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragged()) {
                    updatePosition();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                iconImage.clearAnimation();
                // A press that never passed the drag threshold is treated as a click, which
                // reaches onClick through performClick.
                if (!moved) {
                    performClick();
                } else {
                    snapToEdge();
                    moved = false;
                }
                break;
            default:
                // Any other action, such as cancel, also stops the spin and clears the drag flag.
                iconImage.clearAnimation();
                moved = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }


}
