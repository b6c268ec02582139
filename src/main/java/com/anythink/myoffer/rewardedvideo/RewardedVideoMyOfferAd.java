/*
 * Rewarded-video MyOffer ad that loads an offer through MyOfferManager, checks readiness and shows
 * it, reporting every step to an optional RewardedAdListener. load resolves the offer for the
 * placement and requires the setting resolved by the base class before asking the manager to load.
 * isReady performs the same offer lookup on demand and leaves the final decision to the manager.
 * show registers a callback in PlayCallbackRegistry under placement, offer and timestamp, starts
 * MyOfferAdActivity with those values, and forwards show, playback, reward, click and close events
 * until close unregisters it.
 */
package com.anythink.myoffer.rewardedvideo;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.utils.Log2;
import com.anythink.myoffer.base.BaseMyOfferAd;
import com.anythink.myoffer.base.PlayCallbackRegistry;
import com.anythink.myoffer.manager.MyOfferImpressionTracker;
import com.anythink.myoffer.manager.MyOfferManager;
import com.anythink.myoffer.manager.loader.OfferLoader.OfferLoadListener;
import com.anythink.myoffer.model.MyOfferOffer;
import com.anythink.myoffer.ui.MyOfferAdActivity;
import com.anythink.network.myoffer.MyOfferError;
import com.anythink.network.myoffer.MyOfferErrorCode;

import java.util.Map;

public class RewardedVideoMyOfferAd extends BaseMyOfferAd {

    public static final String TAG = RewardedVideoMyOfferAd.class.getSimpleName();

    /**
     * Optional; each event checks for null, so nothing is delivered while no listener is set.
     */
    private RewardedAdListener adListener;

    /**
     * Shared between load, isReady and show; whichever runs first stores the looked-up offer here.
     */
    private MyOfferOffer offer;

    private RewardedVideoMyOfferAd(Context context, String placementId, String offerId, String settingId) {
        super(context, placementId, offerId, settingId, false);
    }

    public RewardedVideoMyOfferAd(Context context, String placementId, String offerId, String settingId, boolean preferCache) {
        super(context, placementId, offerId, settingId, preferCache);
    }

    /**
     * Only the listener present when an event fires receives it, so set this before calling load
     * or show.
     */
    public final void setAdListener(RewardedAdListener adListener){
        this.adListener = adListener;
    }

    @Override
    public final void load() {
        try {
            // A null or empty offer id or placement id fails immediately with code 30001.
            if (!(TextUtils.isEmpty(offerId) || TextUtils.isEmpty(placementId))) {
                // The lookup runs on every load, so a later load replaces the offer found earlier.
                offer = MyOfferManager.getInstance(context).getOffer(placementId, offerId);
                if(offer == null){
                    if(adListener!=null) adListener.onAdLoadFailed(MyOfferErrorCode.get("30001", "No fill, offer = null!"));
                    return;
                }

                // A null setting from the base constructor is treated as no fill, code 30002, and
                // stops the load.
                if (setting == null) {
                    if (adListener != null)
                        adListener.onAdLoadFailed(MyOfferErrorCode.get("30002", "No fill, setting = null!"));
                    return;
                }

                // The load result reaches the caller only through these two callbacks.
                MyOfferManager.getInstance(context).loadOffer(placementId, offer, setting, new OfferLoadListener() {
                    @Override
                    public void onLoaded() {
                        if (adListener != null) adListener.onAdLoaded();
                    }

                    @Override
                    public void onLoadFailed(MyOfferError error) {
                        if (adListener != null) adListener.onAdLoadFailed(error);
                    }
                });

            } else {
                if(adListener!=null) adListener.onAdLoadFailed(MyOfferErrorCode.get("30001", "offerid、placementid can not be null!"));
            }
        }catch (Exception e){
            e.printStackTrace();
            // Exceptions during load are reported as -9999 with the exception's message.
            if(adListener!=null) adListener.onAdLoadFailed(MyOfferErrorCode.get("-9999", e.getMessage()));
        }
    }

    @Override
    public final void show(Map<String, Object> extras) {
        try {
            if(context == null){
                if(adListener!=null) adListener.onVideoShowFailed(MyOfferErrorCode.get("30001", "context = null!"));
                return;
            }

            // All three extras must be present, and orientation must be an Integer; otherwise the
            // exception is caught and reported as a -9999 show failure.
            String requestId = extras.get(EXTRA_REQUEST_ID).toString();
            String scenario = extras.get(EXTRA_SCENARIO).toString();
            int orientation = ((Integer) extras.get(EXTRA_ORIENTATION));
            // Used in the registry key so each show gets its own entry even for the same placement
            // and offer.
            long currentTime = System.currentTimeMillis();

            PlayCallbackRegistry.getInstance().register(placementId+offerId+currentTime, new PlayCallbackRegistry.PlayCallback() {
                @Override
                public void onShow() {
                    Log2.log(TAG, "onShow.......");
                    if (adListener != null) {
                        adListener.onAdShow();
                    }

                    // The impression is recorded after the listener is told the ad is showing.
                    MyOfferImpressionTracker.getInstance(RewardedVideoMyOfferAd.this.context).trackImpression(offer);
                }

                @Override
                public void onVideoShowFailed(MyOfferError error) {
                    Log2.log(TAG, "onVideoShowFailed......." + error.printStackTrace());
                    if (adListener != null) {
                        adListener.onVideoShowFailed(error);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    Log2.log(TAG, "onVideoPlayStart.......");
                    if (adListener != null) {
                        adListener.onVideoAdPlayStart();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    Log2.log(TAG, "onVideoPlayEnd.......");
                    if (adListener != null) {
                        adListener.onVideoAdPlayEnd();
                    }
                }

                // Unlike the interstitial, the reward event is passed through to the listener.
                @Override
                public void onRewarded() {
                    Log2.log(TAG, "onRewarded.......");
                    if (adListener != null) {
                        adListener.onRewarded();
                    }
                }

                @Override
                public void onClose() {
                    Log2.log(TAG, "onClose.......");
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }

                    // Only close removes this registry entry, using the same key it was registered
                    // under.
                    PlayCallbackRegistry.getInstance().unregister(placementId+offerId+currentTime);
                }

                @Override
                public void onClick() {
                    Log2.log(TAG, "onClick.......");
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }
            });

            // The timestamp is passed with placementId and offerId, the values that make up the
            // callback's registry key.
            MyOfferAdActivity.start(context, requestId, scenario, 1, offer, placementId, offerId, setting, orientation, currentTime);
        }catch (Exception e){
            e.printStackTrace();
            if(adListener != null) adListener.onVideoShowFailed(MyOfferErrorCode.get("-9999", e.getMessage()));
        }
    }

    @Override
    public final boolean isReady() {
        boolean ready = false;
        try {
            // Each guard returns false and logs why instead of throwing.
            if (context == null) {
                Log2.log(TAG, "isReady() context = null!");
                return ready;
            }

            if (TextUtils.isEmpty(placementId)) {
                Log2.log(TAG, "isReady() mPlacementId = null!");
                return ready;
            }

            if (TextUtils.isEmpty(offerId)) {
                Log2.log(TAG, "isReady() mOfferId = null!");
                return ready;
            }

            // An offer already held from load or an earlier call is kept; otherwise it is fetched
            // and stored.
            if (offer == null) {
                offer = MyOfferManager.getInstance(context).getOffer(placementId, offerId);

                if (offer == null) {
                    Log2.log(TAG, "isReady() MyOffer no exist!");
                    return ready;
                }
            }

            // preferCache is handed to the manager, which decides whether the offer is usable.
            ready = MyOfferManager.getInstance(context).isOfferReady(offer, preferCache);
        }catch (Exception e){
            // Any exception leaves ready at false.
            e.printStackTrace();
        }
        return ready;
    }
}
