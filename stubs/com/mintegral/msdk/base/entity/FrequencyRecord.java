// Stand-in for the com.mintegral SDK's frequency record (not in the tree): the impression and click
// counts of a campaign and its cap (fca impressions within fcb seconds), kept by InstalledCampaignDao.
package com.mintegral.msdk.base.entity;

public class FrequencyRecord {
    long campaignId;
    int fca;
    int fcb;
    int impressionCount;
    int clickCount;
    long timestamp;

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public void setFca(int fca) {
        this.fca = fca;
    }

    public void setFcb(int fcb) {
        this.fcb = fcb;
    }

    public void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public int getFca() {
        return fca;
    }

    public int getFcb() {
        return fcb;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
