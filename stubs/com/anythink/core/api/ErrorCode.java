/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): makes the ad errors.
 */
package com.anythink.core.api;

import android.text.TextUtils;

public final class ErrorCode {

    public static AdError getErrorCode(String code, String platformCode, String msg) {
        return new AdError(code, TextUtils.isEmpty(platformCode) ? msg : "[" + platformCode + "] " + msg);
    }
}
