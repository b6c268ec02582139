package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.view.View;

import com.tencent.ysdk.module.icon.impl.IconWindowManager;

/**
 * Stand-in for a tap on the float menu's head picture (not in the tree): closes the menu.
 */
class IconClickListener implements View.OnClickListener {
    private final FloatMenuView menu;

    IconClickListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.resetTabState();
        IconWindowManager.getInstance().hideFloatWindow();
    }
}
