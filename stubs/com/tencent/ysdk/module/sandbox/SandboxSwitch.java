package com.tencent.ysdk.module.sandbox;

import com.tencent.ysdk.framework.SdkManager;

/**
 * Stand-in for the SDK's sandbox switch (not in the tree): the sandbox is the SDK's test
 * environment, on when SdkManager found a test server in YSDK_URL.
 */
public class SandboxSwitch {

    public static boolean isEnabled() {
        return SdkManager.getInstance().isTestMode();
    }
}
