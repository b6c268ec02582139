/*
 * Stand-in for the ad SDK's rewarded video (com.qq.e, not served by a registry; ads are not
 * rebuilt): loadAD gets one plain video that stays valid for 30 minutes (elapsedRealtime clock), or
 * an error; showAD plays it full screen for 5 seconds, after which the player has the reward. The
 * close button ends it at any time.
 */
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdViews;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ExpressRewardVideoAD {
    static final long VALID_MS = 30 * 60 * 1000;
    static final long PLAY_MS = 5000;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;

    public ExpressRewardVideoAD(Activity activity, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.getInstance().fetch(posId, () -> {
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onAdLoaded();
            listener.onVideoCached();
        }, listener::onError);
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD(Activity activity) {
        View panel = AdViews.panel(activity, "激励视频 " + posId, Color.rgb(0x2E, 0x7D, 0x32));
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        final Runnable played = new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", UUID.randomUUID().toString());
                listener.onReward(reward);
            }
        };
        Dialog dialog = AdViews.fullScreen(activity, panel, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(played);
                listener.onClose();
            }
        });
        dialog.show();
        listener.onShow();
        listener.onExpose();
        handler.postDelayed(played, PLAY_MS);
    }
}
