package com.tencent.ysdk.module.ad;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's ad manager (not in the tree). This build has no ad service of the SDK, so
 * init only logs.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init() {
        Logger.info("YSDK_AD", "init");
    }
}
