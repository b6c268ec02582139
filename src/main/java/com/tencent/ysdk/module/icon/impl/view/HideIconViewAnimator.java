package com.tencent.ysdk.module.icon.impl.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;

/**
 * Animates a floating icon window half off one screen edge by moving its
 * WindowManager.LayoutParams, and can put it back at originPoint.
 */
public class HideIconViewAnimator implements IconHideAnimator {

    WindowManager.LayoutParams layoutParams;

    /**
     * Use this to handle icon view back to original position
     */
    Point originPoint = new Point();

    /**
     * Set from the start of hideToEdge until the animation's end listener clears it; hideToEdge
     * and restoreLayout both do nothing while it is true.
     */
    boolean animating = false;

    public HideIconViewAnimator(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Each edge has its offset value. Right and Bottom is positive, and Left and Top is negative
     *
     * @param edge   the edge we want to hide (0 left, 1 right, 2 top, 3 bottom)
     * @param width  the width of icon view
     * @param height the height of icon view
     * @return the offset of the icon on that edge
     */
    private float edgeOffset(int edge, int width, int height) {
        float offset;
        switch (edge) {
            case 1:
                offset = width;
                break;
            case 2:
                offset = -height;
                break;
            case 3:
                offset = height;
                break;
            default:
                offset = -width;
        }

        // Half the icon size, so half the icon stays on screen: a 100 px wide icon on the right
        // edge gives 50, on the left gives -50.
        return offset * 0.5f;
    }

    @Override
    public void hideToEdge(int edge, View iconView) {

        if (animating) {
            return;
        }

        if(iconView == null) {
            return;
        }

        animating = true;

        float offsetX = edgeOffset(edge, iconView.getMeasuredWidth(), iconView.getMeasuredHeight());

        // The same edge offset is compared with both x and y, so a top or bottom offset is also
        // checked against x.
        if (layoutParams.x == (int) offsetX || layoutParams.y == (int) offsetX) {
            Logger.debug("HideIconViewAnimator", "don't need to move to edge");
            animating = false;
            return;
        }

        //hide的原值
        int hideX = layoutParams.x;
        int hideY = layoutParams.y;

        ValueAnimator offsetAnimator = ValueAnimator.ofFloat(offsetX);
        // FLAG_LAYOUT_NO_LIMITS lets the window sit partly off screen; this replaces all earlier
        // flags instead of adding to them.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        offsetAnimator.addUpdateListener(new HideUpdateListener(this, hideX, hideY, edge, iconView));
        offsetAnimator.addListener(new HideAnimatorListener(this));
        offsetAnimator.setDuration(300);
        offsetAnimator.start();


    }

    @Override
    public void restoreLayout(View iconView) {
        Logger.debug("HideIconViewAnimator", "clearAnimator");

        try {
            // Restoring during a hide would be overwritten by the next animation frame, so this
            // returns early.
            if (animating) {
                return;
            }

            layoutParams.x = originPoint.x;
            layoutParams.y = originPoint.y;

            getWindowManager().updateViewLayout(iconView, layoutParams);

        } catch (Exception e) {
            Logger.logException("HideIconViewAnimator", e);
        }
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }


    public WindowManager getWindowManager() {
        // Depends on a current activity; if it is null this throws and restoreLayout's catch logs
        // it.
        return SdkManager.getInstance().getCurrentActivity().getWindowManager();
    }
}
