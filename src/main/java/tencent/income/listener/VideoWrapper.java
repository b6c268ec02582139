/*
 * Wraps one rewarded video ad and registers itself as that ad's listener. loadAd starts a fetch,
 * onAdLoaded marks the ad ready, isAdReady checks that flag against the ad's expiry, and showAd
 * plays the ad and clears the flag. onReward reports success to GameApi.
 */
package tencent.income.listener;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;

import gamelib.GameApi;

import java.util.Map;

public class VideoWrapper implements ExpressRewardVideoAdListener {
    private static final String Tag = "ylh_ad_video";
    Activity mActivity;
    ExpressRewardVideoAD mVideo;
    /**
     * Set only by onAdLoaded and cleared only by showAd. A load error leaves it as it was.
     */
    private boolean isReady;

    public VideoWrapper(Activity activity, String adId) {
        mActivity = activity;
        mVideo = new ExpressRewardVideoAD(activity, adId, this);
    }

    public void loadAd() {
        mVideo.loadAD();
    }

    public void showAd() {
        mVideo.showAD(mActivity);
        // Clearing the flag means the ad already shown is not reported ready again until another
        // load completes.
        isReady = false;
    }

    public boolean isAdReady() {
        // Ready only if loaded and more than one second before the expire timestamp, read on the
        // elapsedRealtime clock. For example, with expiry 60000 and now at 59500, 59500 is not
        // below 59000, so the ad is not ready.
        return isReady && SystemClock.elapsedRealtime() < (mVideo.getExpireTimestamp() - 1000);
    }

    @Override
    public void onAdLoaded() {
        Log.e(Tag, "onADLoad");
        isReady = true;
    }

    @Override
    public void onVideoCached() {
        Log.e(Tag, "onVideoCached");
    }

    @Override
    public void onShow() {
        Log.e(Tag, "onADShow");
    }

    @Override
    public void onExpose() {
        Log.e(Tag, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.e(Tag, "onReward");
        //激励广告播放完成
        GameApi.onRewardAdsSuccess();
    }

    @Override
    public void onClick() {
        Log.e(Tag, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.e(Tag, "onVideoComplete");
    }

    @Override
    public void onClose() {
        Log.e(Tag, "onADClose");
    }

    @Override
    public void onError(AdError adError) {
        Log.e(Tag, "onError - " + adError.getErrorMsg());
    }
}
