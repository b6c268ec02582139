package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.view.animation.Animation;

import com.tencent.ysdk.module.icon.impl.IconWindowManager;

/**
 * Stand-in for the float menu's slide-out (not in the tree): when it is done, a disposing slide
 * closes the menu's window and ends the open tab's time.
 */
class HideAnimationListener extends ShowAnimationListener {
    private final FloatMenuView menu;
    private final boolean isDispose;

    HideAnimationListener(FloatMenuView menu, boolean isDispose) {
        super(menu);
        this.menu = menu;
        this.isDispose = isDispose;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        if (isDispose) {
            IconWindowManager.getInstance().hideFloatWindow();
            menu.resetTabState();
        }
    }
}
