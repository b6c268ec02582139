/*
 * Null-tolerant string helpers: a blank test that trims first, and a long parser that returns 0
 * instead of throwing.
 */
package com.talnenix.commonsdk.base.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class StringUtils {
    private static final String TAG = "StringUtils";

    public static boolean isEmpty(String str) {
        boolean isEmpty = false;
        try {
            if (str != null) {
                // Trimming makes whitespace-only input count as empty, e.g. "  " gives true.
                String newStr = str.trim();
                isEmpty = TextUtils.isEmpty(newStr);
            } else {
                isEmpty = true;
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return isEmpty;
    }


    /**
     * String转long类型
     */
    public static long strParseLong(String money) {
        long moneyLong = 0;
        try {
            if (!isEmpty(money)) {
                // parseLong gets the untrimmed text, so " 12 " passes the blank check but throws
                // and yields 0, while "-5" gives -5.
                moneyLong = Long.parseLong(money);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return moneyLong;
    }
}
