// Stand-in for the com.mintegral SDK's installed-app record (not in the tree): a campaign whose app is on the device.
package com.mintegral.msdk.base.entity;

public class AppInstallRecord {
    private final long campaignId;
    private final String packageName;

    public AppInstallRecord(long campaignId, String packageName) {
        this.campaignId = campaignId;
        this.packageName = packageName;
    }

    public long getCampaignId() {
        return campaignId;
    }
}
