/*
 * Fixed lowercase string tokens naming distribution channels; they differ from the numeric ids
 * that share these names in SDKPlatformConstans.
 */
package com.talnenix.commonsdk.base.constans;

public class ChannelConstans {
    public static final String MI ="mi";
    public static final String MEIZU ="meizu";
    public static final String VIVO ="vivo";
    public static final String OPPO = "oppo";
    public static final String HUAWEI = "huawei";
    public static final String LIANYUN_4399 ="4399_lianyun";
}
