package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;

/**
 * Stand-in for the SDK's maker of floating browsers (not in the tree). Only one floating browser
 * is on the screen at a time: a new one takes the place of the last.
 */
public class H5BrowserFactory {
    private static H5Browser last;

    public static synchronized H5Browser create(int type, Activity activity, float percentX, float percentY) {
        if (last != null) {
            last.detach();
        }
        last = new H5Browser(activity, percentX, percentY);
        return last;
    }
}
