/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the listener of an offer
 * rewarded video.
 */
package com.anythink.myoffer.rewardedvideo;

import com.anythink.myoffer.interstitial.InterstitialAdListener;

public interface RewardedAdListener extends InterstitialAdListener {
    void onRewarded();
}
