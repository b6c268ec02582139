package com.tencent.ydkbeacon.d.b;

/**
 * Stand-in for the beacon SDK's user-info holder (not served by any registry; the names are the
 * shipped SDK's obfuscated ones that DeviceInfo calls): a() is the holder, b() its user info.
 */
public class b {
    private static final b instance = new b();
    private final com.tencent.ydkbeacon.g.b userInfo = new com.tencent.ydkbeacon.g.b();

    public static b a() {
        return instance;
    }

    public com.tencent.ydkbeacon.g.b b() {
        return userInfo;
    }
}
