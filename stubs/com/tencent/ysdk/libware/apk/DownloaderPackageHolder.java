package com.tencent.ysdk.libware.apk;

import android.content.pm.PackageInfo;

import com.tencent.ysdk.framework.SdkManager;

/**
 * Stand-in for the SDK's holder of the app store package (not in the tree): the PackageInfo of
 * the installed downloader (MyApp), or null when it is not installed.
 */
public class DownloaderPackageHolder {
    public static final String DOWNLOADER_PACKAGE = "com.tencent.android.qqdownloader";

    public static PackageInfo getDownloaderPackageInfo() {
        return ApkUtils.getPackageInfo(SdkManager.getInstance().getAppContext(), DOWNLOADER_PACKAGE);
    }
}
