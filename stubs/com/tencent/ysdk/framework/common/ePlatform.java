package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the SDK's login platforms (not in the tree). The numbers are the ones
 * UserLoginRet's token rules use: QQ 1, WX 2, Guest 7 (8, the free login, has no constant here).
 */
public enum ePlatform {
    None(0, ""),
    QQ(1, "qq"),
    WX(2, "wx"),
    MyApp(3, "myapp"),
    Guest(7, "guest");

    private final int value;
    private final String pf;

    ePlatform(int value, String pf) {
        this.value = value;
        this.pf = pf;
    }

    public int val() {
        return value;
    }

    public String pfStr() {
        return pf;
    }

    /**
     * The platform with this number, None for any other number.
     */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
