/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a loaded native ad, which
 * keeps the placement and request it was loaded for.
 */
package com.anythink.nativead.unitgroup;

import com.anythink.core.common.entity.AdRequestInfo;

public class BaseNativeAd {
    private AdRequestInfo trackingInfo;

    public void setTrackingInfo(AdRequestInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }
}
