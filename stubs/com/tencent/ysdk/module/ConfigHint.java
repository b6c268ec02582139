package com.tencent.ysdk.module;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's integration hints (not in the tree): each hint goes to the error log.
 */
public class ConfigHint {

    public static void show(String hint) {
        Logger.error("YSDK_CONFIG_HINT", hint);
    }
}
