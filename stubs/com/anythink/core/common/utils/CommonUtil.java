/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the device's network type,
 * -2 on Wi-Fi (where videos may play by themselves), -1 with no network, else the mobile subtype.
 */
package com.anythink.core.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class CommonUtil {

    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? -2 : info.getSubtype();
        } catch (Exception e) {
            return -1;
        }
    }
}
