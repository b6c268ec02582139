/*
 * Logs interstitial ad callbacks under one tag. When a load fails, it asks GameApi to load another
 * interstitial after a delay. Every other callback only logs, so opening, clicking or closing an
 * ad schedules nothing here.
 */
package tencent.income.listener;

import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import gamelib.GameApi;
import gamelib.api.AdsType;

public class InterListener implements UnifiedInterstitialADListener {
    private static final String Tag = "yyh_ad_inter";

    @Override
    public void onADReceive() {
        Log.e(Tag, "onADReceive ");
    }

    @Override
    public void onVideoCached() {
        Log.e(Tag, "onVideoCached ");
    }

    @Override
    public void onNoAD(AdError adError) {
        // 加载失败，10秒后重新加载
        Log.e(Tag, "onNoAD " + adError.getErrorMsg() + " " + adError.getErrorCode());
        // 10000 ms is the 10-second retry delay. Each failed load schedules one more attempt, so
        // retries keep repeating for as long as loads keep failing.
        GameApi.postLoadAds(AdsType.Inter, 10000);
    }

    @Override
    public void onADOpened() {
        Log.e(Tag, "onADOpened ");
    }

    @Override
    public void onADExposure() {
        Log.e(Tag, "onADExposure ");
    }

    @Override
    public void onADClicked() {
        Log.e(Tag, "onADClicked ");
    }

    @Override
    public void onADLeftApplication() {
        Log.e(Tag, "onADLeftApplication ");
    }

    @Override
    public void onADClosed() {
        Log.e(Tag, "onADClosed ");
    }
}
