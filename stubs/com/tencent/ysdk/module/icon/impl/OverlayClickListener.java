package com.tencent.ysdk.module.icon.impl;

import android.view.View;

/**
 * Stand-in for a tap beside the open float menu (not in the tree): closes the menu.
 */
class OverlayClickListener implements View.OnClickListener {
    private final IconWindowManager manager;

    OverlayClickListener(IconWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (manager.floatMenu != null) {
            manager.floatMenu.resetTabState();
        }
        manager.hideFloatWindow();
    }
}
