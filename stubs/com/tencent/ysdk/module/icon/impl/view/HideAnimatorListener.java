package com.tencent.ysdk.module.icon.impl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Stand-in for the end of the icon's tuck-away (not in the tree): the animator takes touches and
 * restores again.
 */
class HideAnimatorListener extends AnimatorListenerAdapter {
    private final HideIconViewAnimator animator;

    HideAnimatorListener(HideIconViewAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animator.animating = false;
    }
}
