package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the SDK's package helper (not in the tree), over the PackageManager.
 */
public class ApkUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Version name of another installed package, "" when it is not installed.
     */
    public static String getVersionNameOf(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName(Context context) {
        return context == null ? "" : getVersionNameOf(context, context.getPackageName());
    }

    public static String getAppLabel(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
