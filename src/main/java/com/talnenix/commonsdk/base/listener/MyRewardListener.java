/*
 * Callbacks across a rewarded video's life: load, ready, open, start, complete, click, reward and
 * close, plus load and open failures with messages. The reward and close callbacks each carry an
 * event position string.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * 激励视频回调
 */
public interface MyRewardListener {
    void onRewardedVideoAdOpenFailed(String errMsg);

    void onRewarded(String type, String eventPosition);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed(String eventPosition);

    void onRewardedVideoAdFailedToLoad(String errMsg);

    void onRewardedVideoCampaignLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClickAd();

    void onRewardedReadyAd();
}
