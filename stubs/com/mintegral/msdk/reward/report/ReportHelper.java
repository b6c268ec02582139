// Stand-in for the com.mintegral SDK's rewarded-video load reports (not in the tree): hands them to EventReporter.
package com.mintegral.msdk.reward.report;

import android.content.Context;

import com.mintegral.msdk.base.common.report.EventReporter;
import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;

public final class ReportHelper {

    public static void reportLoadSuccess(Context context, List<CampaignEx> campaigns, String requestId) {
        EventReporter.report("key=2000047&result=1&rid=" + requestId + "&num=" + (campaigns == null ? 0 : campaigns.size()), context, null);
    }

    public static void reportLoadFailure(Context context, String msg, String requestId, String unitId, String extra) {
        EventReporter.report("key=2000047&result=2&rid=" + requestId + "&reason=" + msg + "&extra=" + extra, context, unitId);
    }
}
