package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.floatmenu.view.GestureRecognizer;

/**
 * Stand-in for the answer to the bring-back gesture (not in the tree): the hidden icon is shown
 * again.
 */
class GestureCallback implements GestureRecognizer.Listener {
    private final IconWindowManager manager;

    GestureCallback(IconWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGesture() {
        IconApi.getInstance().loadIcon();
    }
}
