package com.tencent.ysdk.module.icon.impl.floatmenu.view;

import android.content.Context;

import com.tencent.ysdk.module.icon.impl.interceptor.CutoutInterceptor;
import com.tencent.ysdk.module.icon.impl.view.CommonTouchStrategy;
import com.tencent.ysdk.module.icon.impl.view.TouchStrategy;

/**
 * Stand-in for the SDK's maker of the icon's touch handling (not in the tree): the common strategy
 * with the display cutout as its notch rule, and the game's notch choice (YSDKApi.setNotchSupport).
 */
public class TouchStrategyFactory {
    private static volatile boolean notchSupported;

    public static TouchStrategy create(Context context, TouchStrategy.TouchListener listener) {
        CommonTouchStrategy strategy = new CommonTouchStrategy(context, listener);
        strategy.addStrategy(new CutoutInterceptor());
        strategy.setNotchSupported(notchSupported);
        return strategy;
    }

    public static void setNotchSupported(boolean supported) {
        notchSupported = supported;
    }
}
