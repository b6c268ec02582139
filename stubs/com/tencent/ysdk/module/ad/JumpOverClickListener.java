package com.tencent.ysdk.module.ad;

import android.view.View;

/**
 * Stand-in for the splash ad's skip button (not in the tree): takes the ad off the screen.
 */
class JumpOverClickListener implements View.OnClickListener {
    final SplashAdView adView;

    JumpOverClickListener(SplashAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.hideAd();
    }
}
