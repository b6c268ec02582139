/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the listener of an offer
 * interstitial.
 */
package com.anythink.myoffer.interstitial;

import com.anythink.network.myoffer.MyOfferError;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdLoadFailed(MyOfferError error);

    void onAdShow();

    void onVideoShowFailed(MyOfferError error);

    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onAdClosed();

    void onAdClick();
}
