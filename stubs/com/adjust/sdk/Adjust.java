/*
 * Stand-in for the com.adjust.sdk attribution SDK (not served by the registry): only the members
 * that AdjustUtils calls.
 */
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Answers on the main thread through the listeners set on the config: a tracked session and an
 * organic attribution for the app's token on onCreate, and each tracked event. No server is
 * reached.
 */
public class Adjust {
    private static final String TAG = "Adjust";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static AdjustConfig config;

    public static void onCreate(final AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate appToken:" + adjustConfig.appToken + " environment:" + adjustConfig.environment);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (adjustConfig.onSessionTrackingSucceededListener != null) {
                    adjustConfig.onSessionTrackingSucceededListener.onFinishedSessionTrackingSucceeded(new AdjustSessionSuccess());
                }
                if (adjustConfig.onAttributionChangedListener != null) {
                    AdjustAttribution attribution = new AdjustAttribution();
                    attribution.trackerToken = adjustConfig.appToken;
                    attribution.trackerName = "Organic";
                    attribution.network = "Organic";
                    attribution.adid = adjustConfig.adid;
                    adjustConfig.onAttributionChangedListener.onAttributionChanged(attribution);
                }
            }
        });
    }

    public static void trackEvent(final AdjustEvent event) {
        final AdjustConfig current = config;
        if (current == null) {
            Log.e(TAG, "trackEvent before onCreate, dropped:" + event.eventToken);
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (event.eventToken == null || event.eventToken.isEmpty()) {
                    if (current.onEventTrackingFailedListener != null) {
                        current.onEventTrackingFailedListener.onFinishedEventTrackingFailed(new AdjustEventFailure());
                    }
                } else if (current.onEventTrackingSucceededListener != null) {
                    current.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken, current.adid));
                }
            }
        });
    }
}
