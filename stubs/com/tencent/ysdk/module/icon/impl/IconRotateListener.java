package com.tencent.ysdk.module.icon.impl;

import android.view.animation.Animation;

/**
 * Stand-in for the end of the icon's tap spin (not in the tree): the float menu opens.
 */
class IconRotateListener implements Animation.AnimationListener {
    private final IconEventListener listener;

    IconRotateListener(IconEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.iconManager.showFloatWindow();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
