/*
 * Stand-in part of the com.anythink ad SDK (not served by the registry), not one of its classes:
 * what the stand-in ad formats share. No ad server is reached: a placement loads when the SDK was
 * started (ATSDK.init) and the placement id is not empty, and its creative is a plain view that
 * names the placement. Listener calls are made on the main thread, as the SDK makes them.
 * StandInFullScreenAd is what the interstitial and the rewarded video share.
 */
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAds {
    /**
     * How long a video creative plays before it ends.
     */
    public static final long VIDEO_MILLIS = 5000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /**
     * The load error of a placement, or null when it fills.
     */
    public static AdError loadError(String placementId) {
        if (ATSDK.appId == null) {
            return new AdError("2002", "SDK not initialized");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("3001", "no fill: empty placement id");
        }
        return null;
    }

    /**
     * The creative of a placement: a solid panel with its name.
     */
    public static TextView creative(Context context, String placementId) {
        TextView creative = new TextView(context);
        creative.setText("AD " + placementId);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(0xff3f51b5);
        creative.setGravity(Gravity.CENTER);
        return creative;
    }
}
