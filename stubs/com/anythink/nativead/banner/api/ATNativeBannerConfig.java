/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): how a native banner draws
 * its ad.
 */
package com.anythink.nativead.banner.api;

public class ATNativeBannerConfig {
    public ATNativeBannerSize bannerSize;
    public boolean isCtaBtnShow;
    public int titleColor;
    public int descColor;
}
