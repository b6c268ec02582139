/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): which placement and request
 * a load belongs to (also the tracking info of the adapter that loads it).
 */
package com.anythink.core.common.entity;

public final class AdRequestInfo {
    private final String placementId;
    private final String requestId;

    public AdRequestInfo(String placementId, String requestId) {
        this.placementId = placementId;
        this.requestId = requestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return requestId;
    }
}
