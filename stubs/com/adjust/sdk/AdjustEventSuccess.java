/*
 * Stand-in for the com.adjust.sdk attribution SDK (not served by the registry): only the members
 * that AdjustUtils calls.
 */
package com.adjust.sdk;

public class AdjustEventSuccess {
    public String eventToken;
    public String adid;

    AdjustEventSuccess(String eventToken, String adid) {
        this.eventToken = eventToken;
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "Event Success eventToken:" + eventToken + " adid:" + adid;
    }
}
