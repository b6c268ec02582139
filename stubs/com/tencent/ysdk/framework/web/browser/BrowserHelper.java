package com.tencent.ysdk.framework.web.browser;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's in-game browser lifecycle hooks (not in the tree). No browser of the SDK
 * is open in this build, so pause and resume only log.
 */
public class BrowserHelper {

    public static void onPause() {
        Logger.debug("YSDK_BROWSER", "onPause");
    }

    public static void onResume() {
        Logger.debug("YSDK_BROWSER", "onResume");
    }
}
