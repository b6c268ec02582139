/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): writes to the app's shared
 * preferences.
 */
package com.anythink.core.common.utils;

import android.content.Context;

public final class PreferenceUtil {

    public static void putString(Context context, String prefName, String key, String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
