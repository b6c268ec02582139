/*
 * Interstitial MyOffer ad that runs a load, readiness and show cycle through MyOfferManager and
 * reports each outcome to an optional listener. load looks up the offer and, when both the offer
 * and the inherited setting exist, asks the manager to load it. isReady does the same lookup
 * lazily and asks the manager whether the offer is usable. show registers a per-show callback in
 * PlayCallbackRegistry, keyed by placement, offer and a timestamp, then starts MyOfferAdActivity
 * with those same values; the callback relays playback events to the listener until close removes
 * it.
 */
package com.anythink.myoffer.interstitial;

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

public class InterstitialMyOfferAd extends BaseMyOfferAd {

    public static final String TAG = InterstitialMyOfferAd.class.getSimpleName();

    /**
     * May stay null; every callback site checks it, so events that fire with no listener set are
     * dropped.
     */
    private InterstitialAdListener adListener;

    /**
     * Filled by load, or lazily by isReady; show and the impression tracker read it from here.
     */
    private MyOfferOffer offer;

    private InterstitialMyOfferAd(Context context, String placementId, String offerId, String settingId) {
        super(context, placementId, offerId, settingId, false);
    }

    public InterstitialMyOfferAd(Context context, String placementId, String offerId, String settingId, boolean preferCache) {
        super(context, placementId, offerId, settingId, preferCache);
    }

    public final void setAdListener(InterstitialAdListener adListener){
        this.adListener = adListener;
    }

    @Override
    public final void load() {
        try {
            // Empty or null ids fail at once with code 30001, without querying the manager.
            if (!(TextUtils.isEmpty(offerId) || TextUtils.isEmpty(placementId))) {


                // Each load fetches the offer again, replacing any offer an earlier isReady call
                // stored.
                offer = MyOfferManager.getInstance(context).getOffer(placementId, offerId);
                if(offer == null){
                    if(adListener!=null) adListener.onAdLoadFailed(MyOfferErrorCode.get("30001", "No fill, offer = null!"));
                    return;
                }

                // The setting was resolved in the base constructor; a null one counts as no fill
                // and is reported as 30002.
                if (setting == null) {
                    if (adListener != null)
                        adListener.onAdLoadFailed(MyOfferErrorCode.get("30002", "No fill, setting = null!"));
                    return;
                }

                // load reports success only through this listener; the manager decides when it
                // fires.
                MyOfferManager.getInstance(context).loadOffer(placementId, offer, setting, new OfferLoadListener() {
                    @Override
                    public void onLoaded() {
                        if(adListener!=null) adListener.onAdLoaded();
                    }

                    @Override
                    public void onLoadFailed(MyOfferError error) {
                        if(adListener!=null) adListener.onAdLoadFailed(error);
                    }
                });

            } else {
                if(adListener!=null) adListener.onAdLoadFailed(MyOfferErrorCode.get("30001", "offerid、placementid can not be null!"));
            }
        }catch (Exception e){
            // Any exception becomes a load failure with code -9999 that carries the exception
            // message.
            e.printStackTrace();
            if(adListener!=null) adListener.onAdLoadFailed(MyOfferErrorCode.get("-9999", e.getMessage()));
        }
    }

    @Override
    public final void show(Map<String, Object> extras) {
        try {
            if(context == null){
                if(adListener != null) adListener.onVideoShowFailed(MyOfferErrorCode.get("30001", "context = null!"));
                return;
            }

            // A missing extra or a non-Integer orientation throws here, and the catch turns that
            // into a -9999 show failure.
            String requestId = extras.get(EXTRA_REQUEST_ID).toString();
            String scenario = extras.get(EXTRA_SCENARIO).toString();
            int orientation = ((Integer) extras.get(EXTRA_ORIENTATION));
            // The timestamp keeps separate registry entries for repeated shows of the same
            // placement and offer.
            long currentTime = System.currentTimeMillis();

            PlayCallbackRegistry.getInstance().register(placementId+offerId+currentTime, new PlayCallbackRegistry.PlayCallback() {
                @Override
                public void onShow() {
                    Log2.log(TAG, "onShow.......");
                    if (adListener != null) {
                        adListener.onAdShow();
                    }

                    MyOfferImpressionTracker.getInstance(InterstitialMyOfferAd.this.context).trackImpression(offer);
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

                // The interstitial listener has no reward event, so this one is dropped.
                @Override
                public void onRewarded() {
                }

                @Override
                public void onClose() {
                    Log2.log(TAG, "onClose.......");
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    // Close is the only event that removes the registry entry; a show that never
                    // closes leaves it registered.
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


            // currentTime goes along with placementId and offerId, the same three parts that form
            // the registry key above.
            MyOfferAdActivity.start(context, requestId, scenario, 3, offer, placementId, offerId, setting, orientation, currentTime);
        }catch (Exception e){
            e.printStackTrace();
            if(adListener != null) adListener.onVideoShowFailed(MyOfferErrorCode.get("-9999", e.getMessage()));
        }
    }

    @Override
    public final boolean isReady() {
        boolean ready = false;
        try {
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

            // A previously found offer is reused; otherwise the lookup result is stored for later
            // show calls.
            if (offer == null) {
                offer = MyOfferManager.getInstance(context).getOffer(placementId, offerId);

                if (offer == null) {
                    Log2.log(TAG, "isReady() MyOffer no exist!");
                    return ready;
                }
            }

            // The constructor's preferCache is passed to the manager, which makes the final
            // readiness decision.
            ready = MyOfferManager.getInstance(context).isOfferReady(offer, preferCache);

        }catch (Exception e){
            // An exception leaves ready false, so a failing check reports not ready rather than
            // throwing.
            e.printStackTrace();
        }
        return ready;
    }
}
