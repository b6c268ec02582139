package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.framework.web.browser.H5Browser;

/**
 * Stand-in for the float browser's close (not in the tree): the manager lets the browser go and
 * the menu's open tab ends.
 */
class H5BrowserCallback implements H5Browser.Listener {
    private final IconWindowManager manager;

    H5BrowserCallback(IconWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClose() {
        manager.removeH5Async();
        if (manager.floatMenu != null) {
            manager.floatMenu.resetTabState();
        }
    }
}
