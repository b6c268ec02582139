package com.tencent.ysdk.framework.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's start-up permission check (not in the tree): logs each permission the
 * SDK uses that the app does not hold.
 */
public class PermissionChecker {
    private static final PermissionChecker instance = new PermissionChecker();
    private static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
    };

    public static PermissionChecker getInstance() {
        return instance;
    }

    public void check() {
        Context context = SdkManager.getInstance().getAppContext();
        for (String permission : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Logger.warn("YSDK_PERMISSION", "missing permission " + permission);
            }
        }
    }
}
