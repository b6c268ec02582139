/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the info handed to the ad
 * listeners about the ad shown.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
