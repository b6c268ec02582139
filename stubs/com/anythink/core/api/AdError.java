/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the error handed to the ad
 * listeners when a load or a show fails.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The whole error as text (the callers log it).
     */
    public String printStackTrace() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
