/*
 * Stand-in for the ad SDK's error (com.qq.e, not served by a registry): a code and a message.
 */
package com.qq.e.comm.util;

public class AdError {
    public static final int NOT_INIT = 2003;
    public static final int NO_AD = 5004;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
