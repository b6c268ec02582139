// Stand-in for the com.mintegral SDK's event reports (not in the tree). The report server is not
// rebuilt: each report is logged.
package com.mintegral.msdk.base.common.report;

import android.content.Context;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.AdLogger;

public final class EventReporter {
    public static void report(String event, Context context, String unitId) {
        AdLogger.info("EventReporter", "unit=" + unitId + " " + event);
    }

    public static void reportCampaign(CampaignEx campaign, String msg, String unitId, String key) {
        report("key=" + key + "&cid=" + (campaign == null ? "" : campaign.getId()) + "&reason=" + msg, null, unitId);
    }
}
