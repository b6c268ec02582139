/*
 * Stand-in part of the com.anythink ad SDK (not served by the registry), not one of its classes:
 * what the stand-in ad formats share. No ad server is reached: a placement loads when the SDK was
 * started (ATSDK.init) and the placement id is not empty, and its creative is a plain view that
 * names the placement; a native ad has that view as its media. Listener calls are made on the main
 * thread, as the SDK makes them.
 * StandInFullScreenAd is what the interstitial and the rewarded video share.
 */
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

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

    /**
     * A native ad named so: title, description, call to action, an icon, and its creative as the
     * media view, sized by the local extras tt_image_width and tt_image_height.
     */
    public static CustomNativeAd nativeAd(Context context, String name, Map<String, Object> localExtra) {
        CustomNativeAd ad = new CustomNativeAd();
        ad.setTitle("AD " + name);
        ad.setDescriptionText("A native ad of " + name);
        ad.setCallToActionText("Open");
        ad.setAdFrom("stand-in");
        View media = creative(context, name);
        media.setMinimumWidth(size(localExtra, "tt_image_width"));
        media.setMinimumHeight(size(localExtra, "tt_image_height"));
        ad.setMediaView(media);
        View icon = new View(context);
        icon.setBackgroundColor(0xffff9800);
        ad.setIconView(icon);
        return ad;
    }

    private static int size(Map<String, Object> localExtra, String key) {
        Object value = localExtra == null ? null : localExtra.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
