// Stand-in for the com.mintegral SDK's splash cache (not in the tree): the last campaign that a
// network load of each unit delivered, and the readiness of a campaign's resources in a splash view.
package com.mintegral.msdk.splash.load;

import android.text.TextUtils;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.splash.view.MTGSplashView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SplashCacheManager {
    private static final Map<String, CampaignEx> CACHE = new ConcurrentHashMap<>();

    public static void cacheCampaign(CampaignEx campaign, String unitId) {
        if (campaign != null && unitId != null) {
            CACHE.put(unitId, campaign);
        }
    }

    /**
     * The unit's cached campaign, or null. A bid load (with a token) takes only a bid campaign. The
     * view, placement, skip, template and the two flags are taken and not used here.
     */
    public static CampaignEx getCachedCampaign(MTGSplashView view, String placementId, String unitId, String token,
                                               boolean skip, int template, boolean fallback, boolean other) {
        CampaignEx campaign = unitId == null ? null : CACHE.get(unitId);
        if (campaign != null && !TextUtils.isEmpty(token) && !campaign.isBidCampaign()) {
            return null;
        }
        return campaign;
    }

    /** The page is rendered in the view, and the video is downloaded when the campaign has one. */
    public static boolean isResourceReady(MTGSplashView view, CampaignEx campaign) {
        return view != null && campaign != null && view.isH5Ready()
                && (TextUtils.isEmpty(campaign.getVideoUrlEncode()) || view.isVideoReady());
    }
}
