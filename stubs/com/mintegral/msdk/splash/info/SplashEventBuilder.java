// Stand-in for the com.mintegral SDK's splash event (not in the tree): the fields of one report,
// built into a query string.
package com.mintegral.msdk.splash.info;

import android.net.Uri;

public class SplashEventBuilder {
    private final Uri.Builder builder = new Uri.Builder();

    public static SplashEventBuilder create() {
        return new SplashEventBuilder();
    }

    private SplashEventBuilder add(String key, Object value) {
        builder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public SplashEventBuilder setCampaignId(long campaignId) {
        return add("cid", campaignId);
    }

    public SplashEventBuilder setRequestIdNotice(String requestIdNotice) {
        return add("rid_n", requestIdNotice);
    }

    public SplashEventBuilder setUnitId(String unitId) {
        return add("unit_id", unitId);
    }

    public SplashEventBuilder setBidCampaign(boolean bid) {
        return add("hb", bid ? 1 : 0);
    }

    public SplashEventBuilder setMessage(String message) {
        return add("reason", message);
    }

    public SplashEventBuilder setResult(int result) {
        return add("result", result);
    }

    public SplashEventBuilder setKey(String key) {
        return add("key", key);
    }

    public String build() {
        return builder.build().getEncodedQuery();
    }
}
