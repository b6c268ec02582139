/*
 * Stand-in for the com.anythink ad SDK's logger (not served by the registry): static (tag, msg)
 * logging to logcat.
 */
package com.anythink.core.common.utils;

import android.util.Log;

public final class Log2 {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
