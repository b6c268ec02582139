/*
 * Stand-in for the com.umeng common SDK (not served by the registry): only the members that the
 * project calls. It keeps the app key and channel it was started with; no server is reached.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        Log.i(TAG, "init appKey:" + key + " channel:" + channelName + " deviceType:" + deviceType + " pushSecret set:" + !(pushSecret == null || pushSecret.isEmpty()));
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }
}
