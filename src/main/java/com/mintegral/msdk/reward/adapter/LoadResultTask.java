/*
 * Runs one round of campaign processing for the adapter. It first cleans expired records through
 * InstalledCampaignDao, then passes the unit's ads to RewardMVVideoAdapter.handleCampaignAds when
 * there is at least one.
 */
package com.mintegral.msdk.reward.adapter;

import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.InstalledCampaignDao;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.AdLogger;

final class LoadResultTask implements Runnable {
    final RewardMVVideoAdapter adapter;
    final CampaignUnit campaignUnit;

    LoadResultTask(RewardMVVideoAdapter adapter, CampaignUnit campaignUnit) {
        this.adapter = adapter;
        this.campaignUnit = campaignUnit;
    }

    @Override
    public final void run() {
        AdLogger.info("RewardMVVideoAdapter", "在子线程处理业务逻辑 开始");
        // The cleanup runs first and unconditionally, even when the unit is null or carries no
        // ads.
        InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(RewardMVVideoAdapter.getContext(this.adapter))).cleanExpired();
        // Short-circuit order matters: getAds() is called only after the unit is known to be
        // non-null, and size() only after the list is.
        if (!(this.campaignUnit == null || this.campaignUnit.getAds() == null || this.campaignUnit.getAds().size() <= 0)) {
            RewardMVVideoAdapter.handleCampaignAds(this.adapter, this.campaignUnit.getAds());
        }
        AdLogger.info("RewardMVVideoAdapter", "在子线程处理业务逻辑 完成");
    }
}
