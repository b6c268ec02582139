/*
 * Classifies URL strings as APK downloads, market-scheme links or Google Play web links, and opens
 * a store URL in an activity. isAppStoreUrl combines isMarketUrl and isGooglePlayUrl, and
 * gotoGooglePlay pins the intent to the Play Store app only when CommonUtils reports it installed.
 * Failures inside any method are caught and yield false or do nothing.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppStoreUtils {

    /**
     * 市场地址
     */
    public static final String SCHEME_MARKET = "market";
    /**
     * gp地址
     */
    public static final String HOST_GOOGLE_PLAY = "play.google.com";
    public static final String HOST_ANDROID_MARKET = "market.android.com";
    /**
     * gp包名
     */
    public static final String PACKAGE_GOOGLE_PLAY = "com.android.vending";

    /**
     * 判断是否为apk下载地址
     */
    public static boolean isDownLoadUrl(String storeUrl) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(storeUrl)) {
                return false;
            }
            if (storeUrl.contains(".apk")) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是否渠道url
     */
    public static boolean isAppStoreUrl(String url) {
        boolean result = false;
        try {
            // True when either test matches; each parses the URL on its own.
            if (isMarketUrl(url) || isGooglePlayUrl(url))
                return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isMarketUrl(String storeUrl) {
        try {
            if (!TextUtils.isEmpty(storeUrl)) {
                Uri uri = Uri.parse(storeUrl);
                if (uri.getScheme().equals(SCHEME_MARKET)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGooglePlayUrl(String storeUrl) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(storeUrl)) {
                Uri uri = Uri.parse(storeUrl);
                if (uri.getHost().equals(HOST_GOOGLE_PLAY) || uri.getHost().equals(HOST_ANDROID_MARKET))
                    return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开商店地址, 装了gp时用gp打开
     */
    public static void gotoGooglePlay(Activity activity, String storeUrl) {
        try {
            // Without the Play Store the intent stays open to any handler; if none exists
            // startActivity throws and the exception is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            if (CommonUtils.checkAppInstall(activity, PACKAGE_GOOGLE_PLAY)) {
                intent.setPackage(PACKAGE_GOOGLE_PLAY);
            }
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
