/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the native ad load listener.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
