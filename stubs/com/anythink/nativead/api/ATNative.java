/*
 * Stand-in for the com.anythink native ad loader (not served by the registry): only the members
 * that the project calls. makeAdRequest fills the placement (see StandInAds) and calls back on
 * the main thread; the loaded ad (a media view sized by the local extras tt_image_width and
 * tt_image_height, an icon, a title, a description and a call to action) stays the placement's
 * until it is destroyed.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAds;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class ATNative {
    private static final String TAG = "ATNative";

    private final Context mContext;
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private Map<String, Object> mLocalExtra;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public void makeAdRequest(Map<String, Object> requestExtra) {
        Log.i(TAG, "makeAdRequest placementId:" + mPlacementId + " localExtra:" + mLocalExtra);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.loadError(mPlacementId);
                if (error != null) {
                    mListener.onNativeAdLoadFail(error);
                    return;
                }
                CustomNativeAd ad = new CustomNativeAd();
                ad.setTitle("AD " + mPlacementId);
                ad.setDescriptionText("A native ad of " + mPlacementId);
                ad.setCallToActionText("Open");
                ad.setAdFrom("stand-in");
                View media = StandInAds.creative(mContext, mPlacementId);
                media.setMinimumWidth(size("tt_image_width"));
                media.setMinimumHeight(size("tt_image_height"));
                ad.setMediaView(media);
                View icon = new View(mContext);
                icon.setBackgroundColor(0xffff9800);
                ad.setIconView(icon);
                mNativeAd = new NativeAd(ad, mPlacementId);
                mListener.onNativeAdLoaded();
            }
        }, 0);
    }

    public NativeAd getNativeAd() {
        return mNativeAd == null || mNativeAd.isDestroyed() ? null : mNativeAd;
    }

    private int size(String key) {
        Object value = mLocalExtra == null ? null : mLocalExtra.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
