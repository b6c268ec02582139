package com.tencent.ysdk.jni;

/**
 * Stand-in for the SDK's native bridge (libYSDK.so, not shipped): there is no native library in
 * this build, so its version is empty.
 */
public class NativeLib {

    public static String getVersion() {
        return "";
    }
}
