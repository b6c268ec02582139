/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a loaded native ad. It is
 * rendered by the app's renderer into an ATNativeAdView; prepare() makes the view count the
 * impression once it is on screen and report clicks, through the event listener, on the main
 * thread. A destroyed ad calls back nothing.
 */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAds;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final CustomNativeAd mAd;
    private final ATAdInfo mAdInfo;
    private ATNativeEventListener mListener;
    private boolean mImpressed;
    private boolean mDestroyed;

    NativeAd(CustomNativeAd ad, String placementId) {
        mAd = ad;
        mAdInfo = new ATAdInfo(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(adView, mAd);
        view.removeAllViews();
        view.addView(adView);
    }

    public void prepare(final ATNativeAdView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed && mListener != null) {
                    mListener.onAdClicked(view, mAdInfo);
                }
            }
        });
        if (view.isAttachedToWindow()) {
            impress(view);
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                impress(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void impress(final ATNativeAdView view) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!mImpressed && !mDestroyed && mListener != null) {
                    mImpressed = true;
                    mListener.onAdImpressed(view, mAdInfo);
                }
            }
        }, 0);
    }

    public void destory() {
        mDestroyed = true;
    }

    boolean isDestroyed() {
        return mDestroyed;
    }
}
