/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): makes the offer errors.
 */
package com.anythink.network.myoffer;

public final class MyOfferErrorCode {

    public static MyOfferError get(String code, String msg) {
        return new MyOfferError(code, msg);
    }
}
