package com.tencent.ysdk.framework;

import android.app.Activity;

import com.tencent.ysdk.framework.common.PlatformConfig;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Stand-in for the SDK's host-platform detection (not in the tree). This build is not packaged for
 * a host platform or channel, so after init the key is the SDK's default channel, the code 0 and
 * the token empty.
 */
public class PlatformManager {
    private static final PlatformManager instance = new PlatformManager();
    private final String platformKey = UserLoginRet.DEFAULT_CHANNEL;
    private final int platformCode = 0;
    private final String platformToken = "";
    private final PlatformConfig platformConfig = new PlatformConfig();

    public static PlatformManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        Logger.info("YSDK_PLATFORM", "platform " + platformKey + " for " + activity.getPackageName());
    }

    /**
     * No host platform is present, so it supports no platform feature.
     */
    public boolean isSupported(String feature) {
        return false;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public int getPlatformCode() {
        return platformCode;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }
}
