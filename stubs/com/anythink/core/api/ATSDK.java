/*
 * Stand-in for the com.anythink ad SDK's entry point (not served by the registry): only the members
 * that the project calls. It keeps the app it was started for and the custom segment map; no
 * server is reached. This host is not in the EU, so no GDPR consent is asked; the consent page
 * is only logged.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static final String TAG = "ATSDK";

    public static String appId;
    public static String appKey;
    public static final Map<String, Object> customMap = new HashMap<>();

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Log.i(TAG, "init appId:" + id + " appKey:" + key);
    }

    public static boolean isEUTraffic(Context context) {
        return false;
    }

    public static void showGdprAuth(Context context) {
        Log.i(TAG, "showGdprAuth");
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        customMap.putAll(map);
        Log.i(TAG, "initCustomMap " + map);
    }
}
