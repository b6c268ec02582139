/*
 * Logs coresdk errors through LogUtils.e, always under the single tag "YLog".
 */
package com.talnenix.coresdk.utils;

import com.talnenix.commonsdk.base.utils.LogUtils;

/**
 * coresdk的日志, 统一用YLog的tag
 */
public class YLog {
    private static final String TAG = "YLog";

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }
}
