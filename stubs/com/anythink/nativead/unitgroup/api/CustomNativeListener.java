/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): what a network adapter tells
 * its load task.
 */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.AdError;

import java.util.List;

public interface CustomNativeListener {
    void onNativeAdLoaded(CustomNativeAdapter adapter, List<CustomNativeAd> ads);

    void onNativeAdFailed(CustomNativeAdapter adapter, AdError adError);
}
