// Stand-in for the com.mintegral SDK's splash reports (not in the tree): builds the load-start and
// render events and hands them to EventReporter.
package com.mintegral.msdk.splash.report;

import android.content.Context;

import com.mintegral.msdk.base.common.report.EventReporter;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.splash.info.SplashEventBuilder;

public final class SplashReporter {

    public static void reportLoadStart(SplashEventBuilder builder, String unitId) {
        builder.setKey("2000067");
        EventReporter.report(builder.build(), null, unitId);
    }

    /** status 1 is rendered, 3 failed. */
    public static void reportRender(Context context, CampaignEx campaign, String unitId, String msg, long beginTime, int status) {
        SplashEventBuilder builder = SplashEventBuilder.create().setCampaignId(campaign.getId()).setUnitId(unitId)
                .setMessage(msg).setResult(status).setKey("2000069");
        EventReporter.report(builder.build() + "&time=" + (System.currentTimeMillis() - beginTime), context, unitId);
    }
}
