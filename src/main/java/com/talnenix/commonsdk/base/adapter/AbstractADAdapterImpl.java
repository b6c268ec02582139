/*
 * Declares the contract each ad platform plugin implements, grouped into four formats:
 * interstitial, banner, rewarded video and native. Each format follows an init, load, ready-check
 * and show sequence, then hide, close or destroy, and has a setter for its listener. Banner,
 * interstitial and native report through MyAdListener, and rewarded video reports through
 * MyRewardListener. The class holds no state or code of its own, so call order and the handling of
 * a bad unit id are left to each subclass.
 */
package com.talnenix.commonsdk.base.adapter;

import android.app.Activity;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;

/**
 * 广告平台适配器的统一接口，每个平台插件继承并实现
 */
public abstract class AbstractADAdapterImpl {

    public abstract void initAd(Activity context, String extend);

    //插屏
    public abstract void initInterstitial(Activity context, String interstitialUnitId);

    public abstract void loadInterstitial(String interstitialUnitId);

    public abstract boolean isReadyInterstitial();

    public abstract void showInterstitial(Activity activity);

    public abstract void closeInterstitial();

    public abstract void destroyInterstitial();

    public abstract void setInterstitialListener(MyAdListener listener);

    //banner
    public abstract void initBanner(Activity activity, String bannerUnitId, int bannerPosition);

    public abstract void setBannerAlign(int bannerPosition);

    public abstract void loadBanner(Activity activity, int direction, String unitId, String postionId);

    public abstract boolean isReadyBanner();

    public abstract void showBanner();

    public abstract void hideBanner(Activity activity);

    public abstract void destroyBanner();

    public abstract void setBannerListener(MyAdListener listener);

    //激励视频
    public abstract void initReward(Activity context, String rewardUnitId);

    public abstract void loadReward(Activity context, String rewardUnitId);

    public abstract void showReward(Activity context, String showRewardEventPosition);

    public abstract void setRewardListener(MyRewardListener listener);

    /**
     * Unlike the other readiness checks, rewarded readiness is queried per unit id.
     */
    public abstract boolean isReady(String rewardUnitId);

    public abstract void onDestory();

    //原生
    public abstract void initNative(Activity context, String nativeUnitId);

    public abstract void loadNative(String nativeUnitId);

    /**
     * Placement is passed as raw position and size values, and the implementing plugin decides
     * their unit.
     */
    public abstract void showNative(float x, float y, float width, float height);

    public abstract void hideNative();

    public abstract boolean isReadyNative();

    public abstract void destroyNative();

    public abstract void setNativeListener(MyAdListener listener);
}
