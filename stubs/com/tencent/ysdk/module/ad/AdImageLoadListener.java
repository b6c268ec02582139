package com.tencent.ysdk.module.ad;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the splash ad's image result (not in the tree): an ad whose image cannot be had is
 * taken off the screen.
 */
class AdImageLoadListener {
    private final SplashAdView adView;

    AdImageLoadListener(SplashAdView adView) {
        this.adView = adView;
    }

    void onLoaded() {
        Logger.info("YSDK_AD", "splash ad shown: " + adView.adId + " from " + adView.adSource);
    }

    void onFailed() {
        Logger.w("YSDK_AD", "splash ad image not loaded: " + adView.adId);
        adView.hideAd();
    }
}
