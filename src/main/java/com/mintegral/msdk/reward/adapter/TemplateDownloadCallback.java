/*
 * Handles template download results for the adapter. Success is only logged, while a failure may
 * post a task to the adapter's handler that notifies the adapter of a template failure, removes
 * pending message 5 and reports onVideoLoadFail once. Which failure task is posted depends on
 * isBigTemplate, templateType and whether the adapter currently has a video-load listener and a
 * handler. The once-only guard is the adapter's videoLoadFailSent flag, which is shared with the
 * other callbacks.
 */
package com.mintegral.msdk.reward.adapter;

import com.mintegral.msdk.base.utils.AdLogger;

final class TemplateDownloadCallback implements TemplateLoader.DownloadCallback {
    final RewardMVVideoAdapter adapter;
    final boolean isBigTemplate;
    /**
     * Consulted only in the branch taken for big templates or a missing listener or handler.
     * There, 1 is the only value that leads to a report.
     */
    final int templateType;

    TemplateDownloadCallback(RewardMVVideoAdapter adapter, boolean isBigTemplate, int templateType) {
        this.adapter = adapter;
        this.isBigTemplate = isBigTemplate;
        this.templateType = templateType;
    }

    /**
     * Success changes no adapter state and posts nothing.
     */
    public final void onDownloadSuccess(String templateName, String templateVersion, String fileName, String downLoadUrl) {
        AdLogger.debug("RewardMVVideoAdapter", "template 下载成功： ");
    }

    public final void onDownloadFailed(String templateName, final String templateVersion, final String fileName, String downLoadUrl, String errorMsg) {
        AdLogger.debug("RewardMVVideoAdapter", "template 下载失败： ");
        // The first branch covers big templates and also non-big ones whose adapter lacks a
        // listener or handler. Traced: with isBigTemplate false and a null listener, control
        // enters here, the inner listener check then fails, and the method returns without
        // reporting.
        if (this.isBigTemplate || RewardMVVideoAdapter.getVideoLoadListener(this.adapter) == null || RewardMVVideoAdapter.getHandler(this.adapter) == null) {
            // Any templateType other than 1 returns silently.
            if (this.templateType == 1) {
                AdLogger.debug("RewardMVVideoAdapter", "播放模板下载失败，大模板，nscpt 1");
                // Rechecked because the outer branch may have been entered precisely because the
                // listener or handler was missing.
                if (RewardMVVideoAdapter.getVideoLoadListener(this.adapter) != null && RewardMVVideoAdapter.getHandler(this.adapter) != null) {
                    RewardMVVideoAdapter.getHandler(this.adapter).post(new Runnable() {
                        @Override
                        public final void run() {
                            // templateVersion is passed as the template argument and fileName is
                            // used in the report. Both are final so the posted runnable can
                            // capture them.
                            RewardMVVideoAdapter.notifyTemplateFailure(TemplateDownloadCallback.this.adapter, templateVersion, RewardMVVideoAdapter.getLoadedCampaigns(TemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(TemplateDownloadCallback.this.adapter));
                            // The handler is read again from the adapter when the runnable runs,
                            // so it is null-checked here too.
                            if (RewardMVVideoAdapter.getHandler(TemplateDownloadCallback.this.adapter) != null) {
                                RewardMVVideoAdapter.getHandler(TemplateDownloadCallback.this.adapter).removeMessages(5);
                            }
                            // videoLoadFailSent is shared with the other callbacks on the adapter.
                            // Whichever reaches it first reports, so the listener gets
                            // onVideoLoadFail at most once.
                            if (!TemplateDownloadCallback.this.adapter.videoLoadFailSent && RewardMVVideoAdapter.getVideoLoadListener(TemplateDownloadCallback.this.adapter) != null) {
                                TemplateDownloadCallback.this.adapter.videoLoadFailSent = true;
                                com.mintegral.msdk.reward.report.ReportHelper.reportLoadFailure(RewardMVVideoAdapter.getContext(TemplateDownloadCallback.this.adapter), "tpl temp resource download failed", RewardMVVideoAdapter.getRequestId(TemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(TemplateDownloadCallback.this.adapter), fileName);
                                RewardMVVideoAdapter.getVideoLoadListener(TemplateDownloadCallback.this.adapter).onVideoLoadFail("tpl temp resource download failed");
                                AdLogger.debug("RewardMVVideoAdapter", "播放模板下载失败，大模板，nscpt 1 onVideoLoadFail");
                            }
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        // Reached only when isBigTemplate is false and both the listener and the handler were
        // non-null at the check above.
        AdLogger.debug("RewardMVVideoAdapter", "播放模板下载失败，非大模板");
        RewardMVVideoAdapter.getHandler(this.adapter).post(new Runnable() {
            @Override
            public final void run() {
                RewardMVVideoAdapter.notifyTemplateFailure(TemplateDownloadCallback.this.adapter, templateVersion, RewardMVVideoAdapter.getLoadedCampaigns(TemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(TemplateDownloadCallback.this.adapter));
                if (RewardMVVideoAdapter.getHandler(TemplateDownloadCallback.this.adapter) != null) {
                    RewardMVVideoAdapter.getHandler(TemplateDownloadCallback.this.adapter).removeMessages(5);
                }
                // The same single-report guard as in the big-template branch, with the listener
                // re-read when the task runs.
                if (!TemplateDownloadCallback.this.adapter.videoLoadFailSent && RewardMVVideoAdapter.getVideoLoadListener(TemplateDownloadCallback.this.adapter) != null) {
                    TemplateDownloadCallback.this.adapter.videoLoadFailSent = true;
                    // Differs from the big-template branch only in the reason text, which has no
                    // tpl prefix.
                    com.mintegral.msdk.reward.report.ReportHelper.reportLoadFailure(RewardMVVideoAdapter.getContext(TemplateDownloadCallback.this.adapter), "temp resource download failed", RewardMVVideoAdapter.getRequestId(TemplateDownloadCallback.this.adapter), RewardMVVideoAdapter.getUnitId(TemplateDownloadCallback.this.adapter), fileName);
                    RewardMVVideoAdapter.getVideoLoadListener(TemplateDownloadCallback.this.adapter).onVideoLoadFail("temp resource download failed");
                    AdLogger.debug("RewardMVVideoAdapter", "播放模板下载失败，非大模板 onVideoLoadFail");
                }
            }
        });
    }
}
