package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.view.animation.Animation;

/**
 * Stand-in for the float menu's slide-in (not in the tree): the menu counts as animating while it
 * slides, so back presses wait for it.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    private final FloatMenuView menu;

    ShowAnimationListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        menu.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
