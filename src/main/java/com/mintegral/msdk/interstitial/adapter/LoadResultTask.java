package com.mintegral.msdk.interstitial.adapter;

import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.InstalledCampaignDao;
import com.mintegral.msdk.base.utils.AdLogger;

import java.util.List;

// Handles the load result on a worker thread: reports success or failure, then cleans up stored data.
final class LoadResultTask implements Runnable {
    final InterstitialAdapter this$0;
    final List val$campaigns;
    final List val$expiredCampaigns;

    LoadResultTask(InterstitialAdapter paramInterstitialAdapter, List paramList1, List paramList2) {
        this.this$0 = paramInterstitialAdapter;
        this.val$campaigns = paramList1;
        this.val$expiredCampaigns = paramList2;
    }

    @Override
    public final void run() {
        AdLogger.debug("IntersAdapter", "在子线程处理业务逻辑 开始");
        // A null or empty campaign list counts as a failure; only a non-empty list is converted,
        // reported and followed by finishLoad.
        if (this.val$campaigns != null && this.val$campaigns.size() > 0) {
            AdLogger.error("IntersAdapter", "onload load成功 size:" + this.val$campaigns.size());
            AdLogger.debug("IntersAdapter", "onload 把广告存在本地 size:" + this.val$campaigns.size());
            InterstitialAdapter.notifyLoadSuccess(this.this$0, this.this$0.loadListener, this.this$0.convertCampaigns(this.val$campaigns));
            this.this$0.finishLoad();
        } else {
            AdLogger.error("IntersAdapter", "onload load失败 size:0");
            InterstitialAdapter.notifyLoadFailed(this.this$0, "no ads available");
        }

        // Cleanup runs on both paths, after the listener has been notified, so a failed load still
        // clears expired records.
        InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(this.this$0.context)).cleanExpired();
        // Expired campaigns are removed only when the list is non-empty; null is skipped.
        if (this.val$expiredCampaigns != null && this.val$expiredCampaigns.size() > 0) {
            InterstitialAdapter.removeExpiredCampaigns(this.this$0, this.val$expiredCampaigns);
        }

        AdLogger.debug("IntersAdapter", "在子线程处理业务逻辑 完成");
    }
}
