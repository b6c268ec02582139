package com.talnenix.commonsdk.base.utils;

import android.util.Log;

import com.talnenix.commonsdk.base.constans.BaseConstans;

/**
 * The SDK's log helper; it writes only when {@link BaseConstans#DEBUG} is on.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        if (BaseConstans.DEBUG) {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BaseConstans.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
