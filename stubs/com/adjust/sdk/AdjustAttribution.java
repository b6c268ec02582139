/*
 * Stand-in for the com.adjust.sdk attribution SDK (not served by the registry): only the members
 * that AdjustUtils calls.
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
