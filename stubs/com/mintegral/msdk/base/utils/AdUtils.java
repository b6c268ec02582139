// Stand-in for the com.mintegral SDK's ad helpers (not in the tree): the members the code calls.
package com.mintegral.msdk.base.utils;

import com.mintegral.msdk.base.entity.CampaignEx;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdUtils {
    /** Every campaign a response returned, by id; the newest copy wins. */
    static final Map<Long, CampaignEx> ADS = new LinkedHashMap<>();

    public static synchronized void cacheAds(ArrayList<CampaignEx> ads) {
        if (ads == null) {
            return;
        }
        for (CampaignEx ad : ads) {
            if (ad != null) {
                ADS.put(ad.getId(), ad);
            }
        }
    }

    public static String toJsonString(JSONArray array) {
        return array == null ? "" : array.toString();
    }
}
