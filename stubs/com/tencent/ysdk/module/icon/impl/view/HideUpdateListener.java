package com.tencent.ysdk.module.icon.impl.view;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for the frames of the icon's tuck-away (not in the tree): moves the icon's window from
 * where it was by the animated offset, across the edge's axis, and keeps the start as the place a
 * restore goes back to.
 */
class HideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final HideIconViewAnimator animator;
    private final int hideX;
    private final int hideY;
    private final int edge;
    private final View iconView;

    HideUpdateListener(HideIconViewAnimator animator, int hideX, int hideY, int edge, View iconView) {
        this.animator = animator;
        this.hideX = hideX;
        this.hideY = hideY;
        this.edge = edge;
        this.iconView = iconView;
        animator.originPoint.set(hideX, hideY);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = ((Float) animation.getAnimatedValue()).intValue();
        if (edge == 2 || edge == 3) {
            animator.layoutParams.y = hideY + offset;
        } else {
            animator.layoutParams.x = hideX + offset;
        }
        if (iconView.getParent() != null) {
            animator.getWindowManager().updateViewLayout(iconView, animator.layoutParams);
        }
    }
}
