package com.tencent.ysdk.module.icon.impl.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the touch strategy's timers (not in the tree): when the tap timeout (21504) passes
 * before the finger lifts, the touch is no longer a tap; one second after a press (43008) a new
 * press is taken again.
 */
class TouchHandler extends Handler {
    private final CommonTouchStrategy strategy;

    TouchHandler(CommonTouchStrategy strategy, Looper looper) {
        super(looper);
        this.strategy = strategy;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 21504) {
            strategy.pressed = false;
        } else if (msg.what == 43008) {
            strategy.throttled = false;
        }
    }
}
