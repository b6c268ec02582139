/*
 * Reacts to the outcome of a big-template download for one campaign and drives the rest of the
 * rewarded-video load from it. A successful download starts a preload of the template on the
 * adapter's handler, but only once the campaign download has also succeeded. The preload result
 * then decides between a load success and a load failure for the listener. Download and preload
 * failures notify the adapter of a template failure and report at most one onVideoLoadFail. All
 * progress is kept in flags on the shared RewardMVVideoAdapter, so this callback and the adapter's
 * other callbacks see the same state.
 */
package com.mintegral.msdk.reward.adapter;

import android.text.TextUtils;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.AdLogger;
import com.mintegral.msdk.videocommon.download.DownloadManager;

/**
 * Each instance is tied to one adapter and one campaign, and every piece of load state it changes
 * lives on the adapter, not here.
 */
final class BigTemplateDownloadCallback implements TemplateLoader.DownloadCallback {
    final RewardMVVideoAdapter adapter;
    /**
     * Supplies the mof template URL for the preload and for looking up its DownloadManager task
     * status, and is also passed to the preload as the campaign itself.
     */
    final CampaignEx campaign;
    /**
     * needCheck and type are used only as arguments to adapter.isReady after a successful preload.
     */
    final boolean needCheck;
    final int type;

    BigTemplateDownloadCallback(RewardMVVideoAdapter adapter, CampaignEx campaignEx, boolean needCheck, int type) {
        this.adapter = adapter;
        this.campaign = campaignEx;
        this.needCheck = needCheck;
        this.type = type;
    }

    /**
     * Records the download on the adapter and schedules the big-template preload when the campaign
     * download has already succeeded; otherwise this call only sets the flag and returns.
     */
    public final void onDownloadSuccess(String tplUrl, String tplPath, String tplId, final String tplDesc) {
        AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板下载成功");
        // Set before the check below, so the download is recorded even when the preload is
        // skipped.
        this.adapter.isCampaignTplDownloaded = true;
        // Three cases skip the preload: campaignDownloadSuccess is false, a preload has already
        // been started (isCampaignTplPreLoad true), or the adapter has no handler to post to. For
        // example, a second onDownloadSuccess after one preload began returns here.
        if (!this.adapter.campaignDownloadSuccess || this.adapter.isCampaignTplPreLoad || RewardMVVideoAdapter.getHandler(this.adapter) == null) {
            AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板下载成功，Campaign 下载不成功，isCampaignsDownloadSuccess： " + this.adapter.campaignDownloadSuccess + "  isCampaignTPLProLoad： " + this.adapter.isCampaignTplPreLoad);
            return;
        }
        AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板下载成功，Campaign 下载成功，开始预加载大模板");
        AdLogger.debug("test_pre_load_tpl", "大模板下载成功，Campaign 下载成功，开始预加载大模板");
        // Set on the calling thread before posting, so a repeated success that arrives before the
        // posted runnable runs is already turned away by the check above.
        this.adapter.isCampaignTplPreLoad = true;
        RewardMVVideoAdapter.getHandler(this.adapter).post(new Runnable() {
            @Override
            public final void run() {
                // Runs on the handler's thread. The handler, reward setting, unit id, campaign
                // lists and template listener are read from the adapter when the runnable runs,
                // not when it was posted. tplPath is passed twice, and the preload result arrives
                // through the PreloadCallback below.
                TemplateLoader.INSTANCE.preloadBigTemplate(RewardMVVideoAdapter.getHandler(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getRewardSetting(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(BigTemplateDownloadCallback.this.adapter), tplId, tplUrl, tplPath, BigTemplateDownloadCallback.this.campaign.getMof_template_url(), RewardMVVideoAdapter.getTemplateCampaigns(BigTemplateDownloadCallback.this.adapter), BigTemplateDownloadCallback.this.campaign, RewardMVVideoAdapter.getCampaigns(BigTemplateDownloadCallback.this.adapter), DownloadManager.getInstance().getTaskStatus(BigTemplateDownloadCallback.this.campaign.getMof_template_url()), tplPath, RewardMVVideoAdapter.getTemplateListener(BigTemplateDownloadCallback.this.adapter), new TemplateLoader.PreloadCallback() {
                    @Override
                    public final void onPreloadSuccess(String tplUrl, String tplPath, String tplId, String tplDesc, String str, com.mintegral.msdk.videocommon.template.TemplateResource template) {
                        // A successful preload is not enough on its own: adapter.isReady, over the
                        // adapter's campaigns and with this callback's needCheck and type, decides
                        // between success and failure.
                        if (BigTemplateDownloadCallback.this.adapter.isReady(RewardMVVideoAdapter.getCampaigns(BigTemplateDownloadCallback.this.adapter), BigTemplateDownloadCallback.this.needCheck, BigTemplateDownloadCallback.this.type)) {
                            AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板预加载成功，isReady true");
                            RewardMVVideoAdapter.notifyLoadSuccess(BigTemplateDownloadCallback.this.adapter, RewardMVVideoAdapter.getRequestId(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getLoadedCampaigns(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getPlacementId(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(BigTemplateDownloadCallback.this.adapter));
                            if (RewardMVVideoAdapter.getHandler(BigTemplateDownloadCallback.this.adapter) != null) {
                                // Each outcome removes pending message 5 after notifying the
                                // adapter. The handler is null-checked again because it is read
                                // fresh from the adapter.
                                RewardMVVideoAdapter.getHandler(BigTemplateDownloadCallback.this.adapter).removeMessages(5);
                            }
                            // videoLoadSuccessSent guards against a second onVideoLoadSuccess. When
                            // it is already set, only notifyLoadSuccess and the removal of message
                            // 5 above still run.
                            if (RewardMVVideoAdapter.getVideoLoadListener(BigTemplateDownloadCallback.this.adapter) != null && !BigTemplateDownloadCallback.this.adapter.videoLoadSuccessSent) {
                                BigTemplateDownloadCallback.this.adapter.videoLoadSuccessSent = true;
                                // TextUtils.isEmpty is true for null or "", so with no request id
                                // the load-success report is skipped while onVideoLoadSuccess
                                // below still fires.
                                if (!TextUtils.isEmpty(RewardMVVideoAdapter.getRequestId(BigTemplateDownloadCallback.this.adapter))) {
                                    com.mintegral.msdk.reward.report.ReportHelper.reportLoadSuccess(RewardMVVideoAdapter.getContext(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getCampaigns(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getRequestId(BigTemplateDownloadCallback.this.adapter));
                                }
                                RewardMVVideoAdapter.getVideoLoadListener(BigTemplateDownloadCallback.this.adapter).onVideoLoadSuccess();
                                AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板预加载成功，isReady true onVideoLoadSuccess");
                                return;
                            }
                            return;
                        }
                        // An isReady of false after a good preload is handled like a preload
                        // failure, with a fixed reason string.
                        AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板预加载成功，isReady false");
                        RewardMVVideoAdapter.notifyTemplateFailure(BigTemplateDownloadCallback.this.adapter, tplId, RewardMVVideoAdapter.getLoadedCampaigns(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(BigTemplateDownloadCallback.this.adapter));
                        if (RewardMVVideoAdapter.getHandler(BigTemplateDownloadCallback.this.adapter) != null) {
                            RewardMVVideoAdapter.getHandler(BigTemplateDownloadCallback.this.adapter).removeMessages(5);
                        }
                        // Guarded by videoLoadFailSent, not videoLoadSuccessSent. Unlike the
                        // success path, the failure report is sent whether or not the request id
                        // is empty.
                        if (RewardMVVideoAdapter.getVideoLoadListener(BigTemplateDownloadCallback.this.adapter) != null && !BigTemplateDownloadCallback.this.adapter.videoLoadFailSent) {
                            BigTemplateDownloadCallback.this.adapter.videoLoadFailSent = true;
                            // The same reason text goes to the report and to onVideoLoadFail, and
                            // tplDesc is the report's last argument.
                            com.mintegral.msdk.reward.report.ReportHelper.reportLoadFailure(RewardMVVideoAdapter.getContext(BigTemplateDownloadCallback.this.adapter), "tpl temp preload success but isReady false", RewardMVVideoAdapter.getRequestId(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(BigTemplateDownloadCallback.this.adapter), tplDesc);
                            RewardMVVideoAdapter.getVideoLoadListener(BigTemplateDownloadCallback.this.adapter).onVideoLoadFail("tpl temp preload success but isReady false");
                            AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板预加载成功 isReady false  onVideoLoadFail");
                        }
                    }

                    @Override
                    public final void onPreloadFailed(String tplUrl, String tplPath, String tplId, String tplDesc, String str, com.mintegral.msdk.videocommon.template.TemplateResource template, String msg) {
                        AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板预加载失败");
                        RewardMVVideoAdapter.notifyTemplateFailure(BigTemplateDownloadCallback.this.adapter, tplId, RewardMVVideoAdapter.getLoadedCampaigns(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(BigTemplateDownloadCallback.this.adapter));
                        if (RewardMVVideoAdapter.getHandler(BigTemplateDownloadCallback.this.adapter) != null) {
                            RewardMVVideoAdapter.getHandler(BigTemplateDownloadCallback.this.adapter).removeMessages(5);
                        }
                        if (RewardMVVideoAdapter.getVideoLoadListener(BigTemplateDownloadCallback.this.adapter) != null && !BigTemplateDownloadCallback.this.adapter.videoLoadFailSent) {
                            BigTemplateDownloadCallback.this.adapter.videoLoadFailSent = true;
                            // The preloader's failure reason, msg, is appended so that both the
                            // report and the listener message carry it.
                            com.mintegral.msdk.reward.report.ReportHelper.reportLoadFailure(RewardMVVideoAdapter.getContext(BigTemplateDownloadCallback.this.adapter), "tpl temp preload failed: " + msg, RewardMVVideoAdapter.getRequestId(BigTemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(BigTemplateDownloadCallback.this.adapter), tplDesc);
                            RewardMVVideoAdapter.getVideoLoadListener(BigTemplateDownloadCallback.this.adapter).onVideoLoadFail("tpl temp preload failed: " + msg);
                            AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板预加载失败 onVideoLoadFail");
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * Clears the download flag and reports the failure right away. No preload is attempted, and
     * isCampaignTplPreLoad is left as it is.
     */
    public final void onDownloadFailed(String tplUrl, String tplPath, String tplId, String tplDesc, String error) {
        AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板下载失败");
        this.adapter.isCampaignTplDownloaded = false;
        RewardMVVideoAdapter.notifyTemplateFailure(this.adapter, tplPath, RewardMVVideoAdapter.getLoadedCampaigns(this.adapter), RewardMVVideoAdapter.getUnitId(this.adapter));
        if (RewardMVVideoAdapter.getHandler(this.adapter) != null) {
            RewardMVVideoAdapter.getHandler(this.adapter).removeMessages(5);
        }
        // Like the other failure paths, this one reports at most once per adapter through
        // videoLoadFailSent. Unlike TemplateDownloadCallback, it runs directly on the calling thread,
        // without posting to the handler.
        if (RewardMVVideoAdapter.getVideoLoadListener(this.adapter) != null && !this.adapter.videoLoadFailSent) {
            this.adapter.videoLoadFailSent = true;
            com.mintegral.msdk.reward.report.ReportHelper.reportLoadFailure(RewardMVVideoAdapter.getContext(this.adapter), "tpl temp resource download failed", RewardMVVideoAdapter.getRequestId(this.adapter), RewardMVVideoAdapter.getUnitId(this.adapter), tplId);
            RewardMVVideoAdapter.getVideoLoadListener(this.adapter).onVideoLoadFail("tpl temp resource download failed");
            AdLogger.debug("RewardMVVideoAdapter", "大模板业务，大模板下载失败 onVideoLoadFail");
        }
    }
}
