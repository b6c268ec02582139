package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.SdkManager;

/**
 * Stand-in for the SDK's preference helper (not in the tree). Reads the SDK's own preference file
 * and returns the stored value as it is, whatever its type, or the default when absent.
 */
public class PrefsUtil {
    public static final String PREFS_NAME = "ysdk_prefs";

    public static Object get(String key, Object defaultValue) {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            return defaultValue;
        }
        Object value = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /** An editor of the SDK's preference file, or null before the SDK has a context. */
    public static SharedPreferences.Editor edit() {
        Context context = SdkManager.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }
}
