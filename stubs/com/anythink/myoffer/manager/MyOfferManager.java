/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the SDK's own offers. They
 * come from OfferStore; loading one downloads its files into the resource cache (see
 * ReportTask.download). An offer is ready when its files are: with preferCache those on disk
 * count, else only those loaded since the app started.
 */
package com.anythink.myoffer.manager;

import android.content.Context;

import com.anythink.myoffer.b.OfferStore;
import com.anythink.myoffer.manager.loader.OfferLoader;
import com.anythink.myoffer.model.MyOfferOffer;
import com.anythink.myoffer.model.MyOfferSetting;
import com.anythink.myoffer.storage.ReportTask;
import com.anythink.myoffer.storage.ResourceStorage;

public final class MyOfferManager {
    private static final MyOfferManager INSTANCE = new MyOfferManager();
    private Context context;

    public static MyOfferManager getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public MyOfferOffer getOffer(String placementId, String offerId) {
        return OfferStore.getInstance(context).queryOffer(placementId, offerId);
    }

    public void loadOffer(String placementId, MyOfferOffer offer, MyOfferSetting setting, OfferLoader.OfferLoadListener listener) {
        ReportTask.download(placementId, offer.getOfferId(), offer.getResourceUrls(), listener);
    }

    public boolean isOfferReady(MyOfferOffer offer, boolean preferCache) {
        if (preferCache) {
            return ResourceStorage.isAllCached(offer);
        }
        for (String url : offer.getResourceUrls()) {
            if (!ResourceStorage.isReady(url)) {
                return false;
            }
        }
        return true;
    }
}
