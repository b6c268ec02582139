/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): counts an offer's show by
 * calling its impression tracker.
 */
package com.anythink.myoffer.manager;

import android.content.Context;

import com.anythink.core.common.report.ReportManager;
import com.anythink.myoffer.model.MyOfferOffer;

public final class MyOfferImpressionTracker {
    private static final MyOfferImpressionTracker INSTANCE = new MyOfferImpressionTracker();

    public static MyOfferImpressionTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void trackImpression(MyOfferOffer offer) {
        ReportManager.send(offer.getImpressionTrackUrl());
    }
}
