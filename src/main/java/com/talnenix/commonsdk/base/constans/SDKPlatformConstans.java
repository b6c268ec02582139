/*
 * Numeric platform ids held as strings, so a platform can be matched by plain string comparison
 * without parsing; the header list gives the meaning of the lower ids.
 */
package com.talnenix.commonsdk.base.constans;

/**
 *   1:uparpu
 *   2:ironsoure
 *   3:shareit
 *   4:vivo
 *   5:oppo
 *   6:mi
 *   7:huawei
 *   8:mz
 *   9:lianyun_4399
 *   12:max
 */
public class SDKPlatformConstans {
    public static final String UPARPU = "1";
    public static final String IRONSOURSE = "2";
    public static final String SHAREIT = "3";
    public static final String VIVO = "4";
    public static final String OPPO = "5";
    public static final String MI = "6";
    public static final String HUAWEI = "7";
    public static final String MZ = "8";
    public static final String LIANYUN_4399 = "9";
    public static final String MAX = "12";
    /**
     * From here the ids start at 100 and are not in the header list; 108 and 110 have no constant.
     */
    public static final String TOUTIAO = "100";
    public static final String BAIDU = "101";
    public static final String TAPTAP ="102";
    public static final String JINNI ="103";
    public static final String MEITU ="104";
    public static final String WIFI ="105";

    public static final String BILI ="106";
    public static final String ALI ="107";
    public static final String YYB ="109";
    public static final String MZ_GAME ="111";
}
