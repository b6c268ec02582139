// Stand-in for the com.mintegral SDK's ad response (not in the tree): the session id and the
// campaigns of one answer of the ad server.
package com.mintegral.msdk.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CampaignUnit {
    private final String sessionId;
    private final ArrayList<CampaignEx> ads = new ArrayList<>();

    /** Reads the "data" object of a response; each campaign is stamped with the unit and the time it arrived. */
    public CampaignUnit(JSONObject data, String unitId) {
        this.sessionId = data.optString("session_id");
        JSONArray array = data.optJSONArray("ads");
        long now = System.currentTimeMillis();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject ad = array.optJSONObject(i);
            if (ad != null) {
                CampaignEx campaign = new CampaignEx(ad);
                campaign.setCampaignUnitId(unitId);
                campaign.setTimestamp(now);
                ads.add(campaign);
            }
        }
    }

    public ArrayList<CampaignEx> getAds() {
        return ads;
    }

    public String getSessionId() {
        return sessionId;
    }
}
