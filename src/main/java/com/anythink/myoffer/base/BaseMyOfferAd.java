/*
 * Base for MyOffer ad formats. It stores the placement, offer and setting ids and the cache
 * preference, and resolves the setting during construction so subclasses can read it right away.
 */
package com.anythink.myoffer.base;

import android.content.Context;

import com.anythink.myoffer.model.MyOfferSetting;

public abstract class BaseMyOfferAd implements AdLifecycle {

	public static final String EXTRA_SCENARIO = "extra_scenario";
    public static final String EXTRA_ORIENTATION = "extra_orientation";
    public static final String EXTRA_REQUEST_ID = "extra_request_id";

    protected Context context;

    protected String placementId;
    protected String offerId;
    protected String settingId;
    protected MyOfferSetting setting;

    protected boolean preferCache;

    public BaseMyOfferAd(Context context, String placementId, String offerId, String settingId, boolean preferCache) {
        // Keeps the application context rather than the caller's, so a long-lived ad object does
        // not hold on to an activity.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.offerId = offerId;
        this.settingId = settingId;
        this.preferCache = preferCache;
        loadSetting();
    }

    private void loadSetting() {
        setting = MyOfferSetting.create(settingId);
    }
}
