package com.tencent.ysdk.module.ad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for a tap on the splash ad (not in the tree): opens the ad's page, when it has one, and
 * takes the ad off the screen.
 */
class AdClickListener extends JumpOverClickListener {

    AdClickListener(SplashAdView adView) {
        super(adView);
    }

    @Override
    public void onClick(View v) {
        String page = AdManager.getInstance().getJumpUrl(adView.adId);
        if (!page.isEmpty()) {
            try {
                SdkManager.getInstance().getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
            } catch (Exception e) {
                Logger.w("YSDK_AD", "ad page not opened: " + e);
            }
        }
        super.onClick(v);
    }
}
