/*
 * Logs each banner ad callback it overrides under one tag. It keeps no state and triggers no
 * reload, even when no ad is returned.
 */
package tencent.income.listener;

import android.util.Log;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public class BannerListener implements UnifiedBannerADListener {
    private static final String Tag = "ylh_ad_banner";

    @Override
    public void onNoAD(AdError adError) {
        // Only the error message is logged here, not the error code. The interstitial listener
        // logs both.
        Log.e(Tag, "onNoAD - " + adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        Log.e(Tag, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.e(Tag, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.e(Tag, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.e(Tag, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.e(Tag, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.e(Tag, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.e(Tag, "onADCloseOverlay");
    }
}
