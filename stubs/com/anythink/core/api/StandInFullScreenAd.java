/*
 * Stand-in part of the com.anythink ad SDK (not served by the registry), not one of its classes:
 * the full-screen ad that the interstitial and the rewarded video share, told to its listener
 * through each format's own callbacks. load() fills the placement (see StandInAds); show() covers
 * the activity with the ad (its creative, which takes clicks, and a close button), starts its
 * video, which plays for StandInAds.VIDEO_MILLIS unless closed before, and takes it down on close.
 * A loaded ad shows once; showing one that is not ready fails. After onDestory() nothing calls
 * back.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class StandInFullScreenAd<L> {
    private final String mTag = getClass().getSimpleName();
    private final Activity mActivity;
    private final String mPlacementId;
    protected final ATAdInfo mAdInfo;
    private L mListener;
    private boolean mReady;
    private boolean mPlaying;

    protected StandInFullScreenAd(Activity activity, String placementId) {
        mActivity = activity;
        mPlacementId = placementId;
        mAdInfo = new ATAdInfo(placementId);
    }

    protected abstract void loaded(L listener);

    protected abstract void loadFailed(L listener, AdError error);

    /**
     * The ad is on screen and its video started.
     */
    protected abstract void shown(L listener);

    protected abstract void showFailed(L listener, AdError error);

    protected abstract void clicked(L listener);

    /**
     * The video played to its end.
     */
    protected abstract void ended(L listener);

    protected abstract void closed(L listener);

    public void setAdListener(L listener) {
        mListener = listener;
    }

    public void load() {
        Log.i(mTag, "load placementId:" + mPlacementId);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                AdError error = StandInAds.loadError(mPlacementId);
                if (error != null) {
                    loadFailed(mListener, error);
                    return;
                }
                mReady = true;
                loaded(mListener);
            }
        }, 0);
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show() {
        Log.i(mTag, "show placementId:" + mPlacementId + " ready:" + mReady);
        if (mListener == null) {
            return;
        }
        if (!mReady) {
            showFailed(mListener, new AdError("4001", "ad not ready"));
            return;
        }
        mReady = false;
        mPlaying = true;
        cover();
        shown(mListener);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mListener != null) {
                    mPlaying = false;
                    ended(mListener);
                }
            }
        }, StandInAds.VIDEO_MILLIS);
    }

    public void onDestory() {
        mListener = null;
        mReady = false;
    }

    private void cover() {
        final ViewGroup content = mActivity.findViewById(android.R.id.content);
        final FrameLayout screen = new FrameLayout(mActivity);
        screen.setBackgroundColor(Color.BLACK);
        screen.setClickable(true);
        TextView creative = StandInAds.creative(mActivity, mPlacementId);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    clicked(mListener);
                }
            }
        });
        screen.addView(creative, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(mActivity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xff424242);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(screen);
                mPlaying = false;
                if (mListener != null) {
                    closed(mListener);
                }
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        content.addView(screen, new FrameLayout.LayoutParams(-1, -1));
    }
}
