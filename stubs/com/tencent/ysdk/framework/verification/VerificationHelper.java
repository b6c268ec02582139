package com.tencent.ysdk.framework.verification;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.ConfigHint;

/**
 * Stand-in for the SDK's integration checks (not in the tree): hints at each required
 * ysdkconf.ini key that is missing.
 */
public class VerificationHelper {
    private static final String[] REQUIRED_KEYS = {"QQ_APP_ID", "WX_APP_ID", "OFFER_ID", "YSDK_URL"};

    public static void onTestServer(String serverUrl) {
        Logger.warn("YSDK", "using the test server " + serverUrl);
    }

    public static void checkDebug() {
        Config.printAllConfig();
    }

    public static void check() {
        for (String key : REQUIRED_KEYS) {
            if (StringUtil.isEmpty(Config.readConfig(key, ""))) {
                ConfigHint.show(key + " is missing in " + Config.CONFIG_FILE);
            }
        }
    }
}
