package com.tencent.ysdk.libware.apk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the SDK's permission helper (not in the tree). The phone-state check also honours
 * the game's sensitive-permission switch (YSDKApi.setSensitivePermissionSwitchStatus): while it is
 * off the SDK reads no phone identifiers.
 */
public class PermissionUtil {
    private static volatile boolean sensitivePermissionAllowed = true;

    public static void setSensitivePermissionSwitch(boolean allowed) {
        sensitivePermissionAllowed = allowed;
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        return sensitivePermissionAllowed && isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasNetworkStatePermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private static boolean isGranted(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
