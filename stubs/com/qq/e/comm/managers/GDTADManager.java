/*
 * Stand-in for the ad SDK's manager (com.qq.e, not served by a registry; ads are not rebuilt): it
 * keeps the app id it was started with and tells the ads whether they can be served.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    private volatile String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        Log.i("GDT_AD", "initWith " + appId);
        return !TextUtils.isEmpty(appId);
    }

    /**
     * Next on the main thread: runs served when an ad of this placement can be served, else hands
     * noAd the error.
     */
    public void fetch(final String posId, final Runnable served, final Consumer<AdError> noAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = checkAd(posId);
            if (error != null) {
                noAd.accept(error);
            } else {
                served.run();
            }
        });
    }

    /**
     * Null when an ad of this placement can be served; otherwise the error its listener gets.
     */
    public AdError checkAd(String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(AdError.NOT_INIT, "sdk not initialized");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(AdError.NO_AD, "no ad for placement " + posId);
        }
        return null;
    }
}
