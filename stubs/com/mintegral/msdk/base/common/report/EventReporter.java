// Stand-in for the com.mintegral SDK's event reports (not in the tree). The report server is not
// rebuilt: each report is logged and kept in memory.
package com.mintegral.msdk.base.common.report;

import android.content.Context;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.AdLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventReporter {
    /** Every report sent, oldest first. */
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();

    public static void report(String event, Context context, String unitId) {
        String line = "unit=" + unitId + " " + event;
        REPORTS.add(line);
        AdLogger.info("EventReporter", line);
    }

    public static void reportCampaign(CampaignEx campaign, String msg, String unitId, String key) {
        report("key=" + key + "&cid=" + (campaign == null ? "" : campaign.getId()) + "&reason=" + msg, null, unitId);
    }
}
