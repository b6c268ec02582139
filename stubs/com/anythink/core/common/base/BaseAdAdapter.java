/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a network's adapter, told by
 * its load task which placement and request it loads for.
 */
package com.anythink.core.common.base;

import com.anythink.core.common.entity.AdRequestInfo;

public abstract class BaseAdAdapter {
    private AdRequestInfo trackingInfo;

    public AdRequestInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(AdRequestInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }
}
