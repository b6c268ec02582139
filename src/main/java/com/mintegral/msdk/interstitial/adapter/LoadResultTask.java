/*
 * Takes a load's campaign list and its expired list and, when run, reports the outcome through the
 * adapter's static notify helpers. It then purges expired installed-campaign records from the
 * database and finally drops the expired campaigns. All three values are captured once in the
 * constructor, so the task acts on the lists as they stood when it was created.
 */
package com.mintegral.msdk.interstitial.adapter;

import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.InstalledCampaignDao;
import com.mintegral.msdk.base.utils.AdLogger;

import java.util.List;

// Handles the load result on a worker thread: reports success or failure, then cleans up stored data.
final class LoadResultTask implements Runnable {
    final InterstitialAdapter adapter;
    final List campaigns;
    final List expiredCampaigns;

    LoadResultTask(InterstitialAdapter adapter, List campaigns, List expiredCampaigns) {
        this.adapter = adapter;
        this.campaigns = campaigns;
        this.expiredCampaigns = expiredCampaigns;
    }

    @Override
    public final void run() {
        AdLogger.debug("IntersAdapter", "在子线程处理业务逻辑 开始");
        // A null or empty list counts as failure. Only a non-empty list is converted, handed to
        // the listener and followed by finishLoad.
        if (this.campaigns != null && this.campaigns.size() > 0) {
            AdLogger.error("IntersAdapter", "onload load成功 size:" + this.campaigns.size());
            AdLogger.debug("IntersAdapter", "onload 把广告存在本地 size:" + this.campaigns.size());
            InterstitialAdapter.notifyLoadSuccess(this.adapter, this.adapter.loadListener, this.adapter.convertCampaigns(this.campaigns));
            this.adapter.finishLoad();
        } else {
            AdLogger.error("IntersAdapter", "onload load失败 size:0");
            InterstitialAdapter.notifyLoadFailed(this.adapter, "no ads available");
        }

        // This cleanup runs after either branch, so a failed load still purges expired installed
        // records.
        InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(this.adapter.context)).cleanExpired();
        // Removal is skipped for a null or empty expired list; a non-empty one is removed even
        // when the load failed.
        if (this.expiredCampaigns != null && this.expiredCampaigns.size() > 0) {
            InterstitialAdapter.removeExpiredCampaigns(this.adapter, this.expiredCampaigns);
        }

        AdLogger.debug("IntersAdapter", "在子线程处理业务逻辑 完成");
    }
}
