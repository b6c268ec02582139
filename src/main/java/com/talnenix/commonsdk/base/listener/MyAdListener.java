/*
 * Lifecycle callbacks for banner, interstitial and native ads, from request and load through show
 * success or failure to close; the failure callbacks carry a message string.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * 广告回调 (banner、插屏、原生)
 */
public interface MyAdListener {
    void onAdLoaded();

    void onRequestAd();

    void onReadyAd();

    void onAdFailedToLoad(String errorMsg);

    void onClick(String adType);

    void onAdLeftApplication();

    void onAdOpened();

    void onShowSuccess();

    void onShowFailed(String sdkErrMsg);

    void onAdClosed();
}
