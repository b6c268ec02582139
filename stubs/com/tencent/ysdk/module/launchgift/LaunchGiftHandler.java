package com.tencent.ysdk.module.launchgift;

import android.content.Intent;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's launch-gift handling (not in the tree). This build has no app store to
 * start the game with a gift, so it only logs the intent each started activity brings.
 */
public class LaunchGiftHandler {

    public static void handleIntent(Intent intent) {
        Logger.debug("YSDK_LAUNCH_GIFT", "handleIntent " + intent);
    }
}
