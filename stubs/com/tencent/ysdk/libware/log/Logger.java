package com.tencent.ysdk.libware.log;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SDK's log helper (not in the tree); it also serves the callers of the former
 * libware.tools.Logger. Writes to android.util.Log. init's level comes from YSDK_LOG_LEVEL in
 * ysdkconf.ini: 0 keeps only errors and warnings, any other value logs everything.
 */
public class Logger {
    private static final String TAG = "YSDK";
    private static volatile int level = 1;

    public static void init(Context context, String qqAppId, String logLevel) {
        try {
            level = Integer.parseInt(logLevel.trim());
        } catch (Exception e) {
            level = 1;
        }
        info(TAG, "log level " + level + " for appid " + qqAppId);
    }

    public static void info(String tag, String msg) {
        if (level > 0) Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (level > 0) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, Throwable t) {
        logException(tag, t);
    }

    public static void logObject(String tag, Object obj) {
        debug(tag, String.valueOf(obj));
    }

    public static void logException(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String msg) {
        error(TAG, msg);
    }
}
