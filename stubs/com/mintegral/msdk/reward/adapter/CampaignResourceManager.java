// Stand-in for the com.mintegral SDK's rewarded-video resources (not in the tree): downloads the
// videos of a load's campaigns, and tells the listener once all are there, or of each failure.
package com.mintegral.msdk.reward.adapter;

import android.content.Context;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.videocommon.download.DownloadManager;
import com.mintegral.msdk.videocommon.listener.VideoCacheListener;

import java.util.List;

public final class CampaignResourceManager {

    public interface CampaignDownloadListener {
        void onCampaignDownloadSuccess(String unitId, String templateType, String version, List<CampaignEx> campaigns);

        void onCampaignDownloadFailed(String unitId, String templateType, String version, List<CampaignEx> campaigns, String reason);
    }

    /** The two strings are handed back as given. */
    public static void load(Context context, String unitId, int adType, String templateType, String version, List<CampaignEx> campaigns,
                            CampaignDownloadListener listener) {
        DownloadManager manager = DownloadManager.getInstance();
        manager.createUnitCache(context, unitId, campaigns, adType, new VideoCacheListener() {
            @Override
            public void onVideoLoadSuccess(String url) {
                if (manager.isReady(adType, unitId, false)) {
                    listener.onCampaignDownloadSuccess(unitId, templateType, version, campaigns);
                }
            }

            @Override
            public void onVideoLoadFail(String msg, String url) {
                listener.onCampaignDownloadFailed(unitId, templateType, version, campaigns, msg);
            }
        });
        manager.load(unitId);
    }
}
