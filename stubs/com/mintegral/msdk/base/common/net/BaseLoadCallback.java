// Stand-in for the com.mintegral SDK's ad-response callback (not in the tree): turns an answer of
// the ad server into a CampaignUnit, or into a failure with a code and a message.
package com.mintegral.msdk.base.common.net;

import com.mintegral.msdk.base.entity.CampaignUnit;

import org.json.JSONObject;

public abstract class BaseLoadCallback {
    /** The unit the request was for; the campaigns of the answer are stamped with it. */
    public String unitId;

    public abstract void onLoadSuccess(CampaignUnit campaignUnit);

    public abstract void onLoadFailed(int code, String msg);

    /** An answer of {"status": 1, "data": {...}} is a success; any other status or HTTP code is a failure. */
    public void onResponse(int httpCode, String body) {
        if (httpCode != 200) {
            onLoadFailed(httpCode, "http error " + httpCode);
            return;
        }
        CampaignUnit unit;
        try {
            JSONObject json = new JSONObject(body);
            int status = json.optInt("status");
            if (status != 1) {
                onLoadFailed(status, json.optString("msg", "load failed"));
                return;
            }
            unit = new CampaignUnit(json.optJSONObject("data") != null ? json.optJSONObject("data") : new JSONObject(), unitId);
        } catch (Exception e) {
            onLoadFailed(-1, "bad response: " + e.getMessage());
            return;
        }
        onLoadSuccess(unit);
    }
}
