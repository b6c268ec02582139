package com.tencent.ysdk.module.icon.impl.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the icon's timers (not in the tree): after a touch ends (1) the icon fades and is
 * tucked away once the fade is done; -1 tucks it half off its edge.
 */
class IconHandler extends Handler {
    private final IconView iconView;

    IconHandler(IconView iconView, Looper looper) {
        super(looper);
        this.iconView = iconView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            iconView.fadeIcon();
            iconView.scheduleHide(true);
        } else if (msg.what == -1) {
            iconView.hideIcon();
        }
    }
}
