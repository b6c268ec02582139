/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the native banner sizes.
 */
package com.anythink.nativead.banner.api;

public enum ATNativeBannerSize {
    BANNER_SIZE_320x50
}
