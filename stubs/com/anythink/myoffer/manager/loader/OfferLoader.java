/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): what loading an offer (its
 * files, see MyOfferManager.loadOffer) tells the caller.
 */
package com.anythink.myoffer.manager.loader;

import com.anythink.network.myoffer.MyOfferError;

public final class OfferLoader {

    public interface OfferLoadListener {
        void onLoaded();

        void onLoadFailed(MyOfferError error);
    }
}
