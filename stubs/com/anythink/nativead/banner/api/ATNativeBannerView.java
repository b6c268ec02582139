/*
 * Stand-in for the com.anythink native banner (not served by the registry): only the members that
 * the project calls. loadAd fills the placement (see StandInAds) and calls back on the main
 * thread; the banner then draws the ad as its config asks (title and description in their
 * colours, the call-to-action button when shown, a close button). The ad counts as shown when
 * the loaded banner is visible; a click on it or its close calls back too, and the close hides
 * the banner. The placement's setting turns no auto refresh on here.
 */
package com.anythink.nativead.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAds;

import java.util.Map;

public class ATNativeBannerView extends FrameLayout {
    private static final String TAG = "ATNativeBannerView";

    private String mPlacementId;
    private ATNativeBannerConfig mConfig = new ATNativeBannerConfig();
    private ATNativeBannerListener mListener;
    private Map<String, Object> mLocalExtra;
    private boolean mLoaded;
    private boolean mShown;

    public ATNativeBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerConfig(ATNativeBannerConfig config) {
        mConfig = config;
    }

    public void setAdListener(ATNativeBannerListener listener) {
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public void loadAd(Map<String, Object> requestExtra) {
        Log.i(TAG, "loadAd placementId:" + mPlacementId + " localExtra:" + mLocalExtra);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.loadError(mPlacementId);
                if (error != null) {
                    mListener.onAdError(error.getDesc());
                    return;
                }
                draw();
                mLoaded = true;
                mListener.onAdLoaded();
                checkShown();
            }
        }, 0);
    }

    private void draw() {
        final ATAdInfo adInfo = new ATAdInfo(mPlacementId);
        removeAllViews();
        LinearLayout ad = new LinearLayout(getContext());
        ad.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text("AD " + mPlacementId, mConfig.titleColor));
        texts.addView(text("A native banner of " + mPlacementId, mConfig.descColor));
        ad.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        if (mConfig.isCtaBtnShow) {
            TextView cta = text("Open", Color.WHITE);
            cta.setBackgroundColor(0xff3f51b5);
            ad.addView(cta);
        }
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClick(adInfo);
            }
        });
        addView(ad, new LayoutParams(-1, -1));
        TextView close = text("x", Color.WHITE);
        close.setBackgroundColor(0xff424242);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                mListener.onAdClose();
            }
        });
        addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        checkShown();
    }

    private void checkShown() {
        if (mLoaded && !mShown && getVisibility() == VISIBLE && mListener != null) {
            mShown = true;
            mListener.onAdShow(new ATAdInfo(mPlacementId));
        }
    }
}
