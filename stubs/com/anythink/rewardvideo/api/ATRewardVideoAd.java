/*
 * Stand-in for the com.anythink rewarded video ad (not served by the registry): only the members
 * that the project calls (load, isAdReady, show, onDestory: see StandInFullScreenAd). A shown ad
 * calls back its play start, a click, then, once the video played to its end, the end and the
 * reward, and its close, as a real session does; closed before the end, the video earns no reward.
 * Showing one that is not ready calls back a play failure.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInFullScreenAd;

public class ATRewardVideoAd extends StandInFullScreenAd<ATRewardVideoListener> {

    public ATRewardVideoAd(Activity activity, String placementId) {
        super(activity, placementId);
    }

    @Override
    protected void loaded(ATRewardVideoListener listener) {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void loadFailed(ATRewardVideoListener listener, AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void shown(ATRewardVideoListener listener) {
        listener.onRewardedVideoAdPlayStart(mAdInfo);
    }

    @Override
    protected void showFailed(ATRewardVideoListener listener, AdError error) {
        listener.onRewardedVideoAdPlayFailed(error, mAdInfo);
    }

    @Override
    protected void clicked(ATRewardVideoListener listener) {
        listener.onRewardedVideoAdPlayClicked(mAdInfo);
    }

    @Override
    protected void ended(ATRewardVideoListener listener) {
        listener.onRewardedVideoAdPlayEnd(mAdInfo);
        listener.onReward(mAdInfo);
    }

    @Override
    protected void closed(ATRewardVideoListener listener) {
        listener.onRewardedVideoAdClosed(mAdInfo);
    }
}
