// Stand-in for the com.mintegral SDK's splash campaign task (not in the tree): records the campaign
// the ad server sent to the unit, so that the next request sends its id in "ttc_ids".
package com.mintegral.msdk.splash.load;

import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.TtcIdDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.AdLogger;

public class CampaignTask implements Runnable {
    private final SplashLoadManager manager;
    private final CampaignEx campaign;

    public CampaignTask(SplashLoadManager manager, CampaignEx campaign) {
        this.manager = manager;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        try {
            TtcIdDao.getInstance(DatabaseProvider.getInstance(manager.context)).insert(manager.unitId, campaign.getId());
        } catch (Exception e) {
            AdLogger.error("CampaignTask", "ttc id not saved: " + e.getMessage());
        }
    }
}
