/*
 * Stand-in for the com.anythink native splash ad (not served by the registry): only the
 * constructor that the project calls. No ad server is reached: for a non-empty placement it loads
 * at once a plain ad view (the creative, sized by the local extras, and a skip button) into the
 * container, then counts down on the main thread, calling the listener as a real session would.
 */
package com.anythink.nativead.splash.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAds;

import java.util.Map;

/**
 * The constructor only posts to the main handler, so no listener call comes before it returns, and
 * fetchAdTimeout is only logged. show calls onAdLoaded, then onAdShow, then tick, which counts
 * down from tickTime in 1000 ms steps: 3500 gives ticks of 3500, 2500, 1500 and 500, then
 * onAdTimeOver. A skip, or a destroyed activity, ends the countdown with no time-over.
 */
public class ATNativeSplash {
    private static final String TAG = "ATNativeSplash";
    private static final long TICK_STEP = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final ATNativeSplashListener mListener;
    private final String mPlacementId;
    private final ATAdInfo mAdInfo;
    private long mRemaining;
    private boolean mStopped;

    public ATNativeSplash(final Activity activity, final ViewGroup container, final View skipView, final String placementId,
                          final Map<String, Object> localExtra, long fetchAdTimeout, long tickTime, ATNativeSplashListener listener) {
        mActivity = activity;
        mListener = listener;
        mPlacementId = placementId;
        mAdInfo = new ATAdInfo(placementId);
        mRemaining = tickTime;
        Log.i(TAG, "load placementId:" + placementId + " fetchAdTimeout:" + fetchAdTimeout + " localExtra:" + localExtra);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    mListener.onNoAdError("no fill: empty placement id");
                    return;
                }
                show(container, skipView, localExtra);
            }
        });
    }

    private void show(ViewGroup container, View skipView, Map<String, Object> localExtra) {
        TextView creative = StandInAds.creative(mActivity, mPlacementId);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClick(mAdInfo);
            }
        });
        container.addView(creative, new FrameLayout.LayoutParams(size(localExtra, "tt_image_width"), size(localExtra, "tt_image_height"), Gravity.CENTER));
        if (skipView == null) {
            TextView skip = new TextView(mActivity);
            skip.setText("Skip");
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(0xff424242);
            container.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            skipView = skip;
        }
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopped = true;
                mListener.onAdSkip();
            }
        });
        mListener.onAdLoaded();
        mListener.onAdShow(mAdInfo);
        tick();
    }

    private void tick() {
        if (mStopped || mActivity.isDestroyed()) {
            return;
        }
        if (mRemaining <= 0) {
            mListener.onAdTimeOver();
            return;
        }
        mListener.onAdTick(mRemaining);
        mRemaining -= TICK_STEP;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, TICK_STEP);
    }

    private static int size(Map<String, Object> localExtra, String key) {
        Object value = localExtra == null ? null : localExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
