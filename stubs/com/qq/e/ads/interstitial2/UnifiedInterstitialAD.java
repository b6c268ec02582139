/*
 * Stand-in for the ad SDK's interstitial (com.qq.e, not served by a registry; ads are not
 * rebuilt): loadAD gets one plain full-screen ad or tells the listener that there is none; show
 * opens it once, and its close button closes it.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdViews;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.getInstance().fetch(posId, () -> {
            loaded = true;
            listener.onADReceive();
            // Always fired right after the receive callback, even with no video; the GDT SDK fires
            // it only once a video ad's video is cached.
            listener.onVideoCached();
        }, error -> {
            loaded = false;
            listener.onNoAD(error);
        });
    }

    /**
     * True while a loaded ad has not been shown.
     */
    public boolean isValid() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.i("GDT_AD", "interstitial " + posId + " not loaded");
            return;
        }
        loaded = false;
        View panel = AdViews.panel(activity, "插屏广告 " + posId, Color.rgb(0x6A, 0x1B, 0x9A));
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        AdViews.fullScreen(activity, panel, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        }).show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
