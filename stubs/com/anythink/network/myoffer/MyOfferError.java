/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): an error of the SDK's own
 * offers (code and message).
 */
package com.anythink.network.myoffer;

public final class MyOfferError {
    private final String code;
    private final String desc;

    MyOfferError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The whole error as text (the callers log it). */
    public String printStackTrace() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
