/*
 * Is a plain class, implementing no SDK interface, that logs native ad events. It schedules the
 * next native load through GameApi 500 ms after an ad shows and 6000 ms after a failure.
 */
package tencent.income.listener;

import android.util.Log;

import gamelib.GameApi;
import gamelib.api.AdsType;

public class NativeListener {
    private static final String Tag = "ylh_ad_native";

    public void onAdShow() {
        Log.e(Tag, "onAdShow ");
        GameApi.postLoadAds(AdsType.Native, 500);
    }

    public void onAdFailed(String s) {
        Log.e(Tag, "onAdFailed " + s);
        GameApi.postLoadAds(AdsType.Native, 6000);
    }

    public void onAdReady() {
        Log.e(Tag, "onAdReady ");
    }

    public void onAdClick() {
        Log.e(Tag, "onAdClick ");
    }

    public void onAdClosed() {
        Log.e(Tag, "onAdClosed ");
    }
}
