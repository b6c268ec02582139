/*
 * Stand-in for the com.anythink interstitial ad (not served by the registry): only the members
 * that the project calls (load, isAdReady, show, onDestory: see StandInFullScreenAd). A shown ad
 * calls back its show and video start, a click, its video end and its close, as a real session
 * does; showing one that is not ready calls back a video error.
 */
package com.anythink.interstitial.api;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInFullScreenAd;

public class ATInterstitial extends StandInFullScreenAd<ATInterstitialListener> {

    public ATInterstitial(Activity activity, String placementId) {
        super(activity, placementId);
    }

    @Override
    protected void loaded(ATInterstitialListener listener) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void loadFailed(ATInterstitialListener listener, AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void shown(ATInterstitialListener listener) {
        listener.onInterstitialAdShow(mAdInfo);
        listener.onInterstitialAdVideoStart(mAdInfo);
    }

    @Override
    protected void showFailed(ATInterstitialListener listener, AdError error) {
        listener.onInterstitialAdVideoError(error);
    }

    @Override
    protected void clicked(ATInterstitialListener listener) {
        listener.onInterstitialAdClicked(mAdInfo);
    }

    @Override
    protected void ended(ATInterstitialListener listener) {
        listener.onInterstitialAdVideoEnd(mAdInfo);
    }

    @Override
    protected void closed(ATInterstitialListener listener) {
        listener.onInterstitialAdClose(mAdInfo);
    }
}
