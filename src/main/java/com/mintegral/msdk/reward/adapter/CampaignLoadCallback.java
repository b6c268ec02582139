/*
 * Reacts to the outcome of downloading a campaign's resources for a rewarded video load and
 * decides whether the load is reported to the adapter's listener as a success or a failure. On
 * success, a campaign that carries a playback template URL, or a big-template campaign, has its
 * template preloaded through TemplateLoader on the adapter's handler, and the decision waits for
 * that preload's callback. A campaign without a template URL is checked with isReady right away.
 * All state lives on the shared RewardMVVideoAdapter: the download and preload flags, the
 * videoLoadSuccessSent and videoLoadFailSent flags that keep each listener callback to one call,
 * and the handler's pending message 5, which is removed whenever a result is reached.
 */
package com.mintegral.msdk.reward.adapter;

import android.text.TextUtils;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.AdLogger;
import com.mintegral.msdk.reward.adapter.CampaignResourceManager.CampaignDownloadListener;
import com.mintegral.msdk.reward.adapter.TemplateLoader.PreloadCallback;
import com.mintegral.msdk.reward.report.ReportHelper;
import com.mintegral.msdk.videocommon.template.TemplateResource;
import com.mintegral.msdk.videocommon.download.DownloadManager;

import java.util.List;

/**
 * Handles the result of a campaign resource download and preloads the playback templates.
 */
final class CampaignLoadCallback implements CampaignDownloadListener {

    /**
     * Chooses the branch in onCampaignDownloadSuccess and is passed on to isReady. True means the
     * big-template path, which needs the adapter's template to be downloaded already.
     */
    final boolean isBigTemplate;
    /**
     * The campaign this callback was made for. It goes to both preload calls, and its mof template
     * URL is the big template that is preloaded.
     */
    final CampaignEx campaign;
    /**
     * Passed unchanged to adapter.isReady together with isBigTemplate.
     */
    final int index;
    /**
     * Holds the state that this callback reads and changes. It is shared with the other callbacks
     * for the same load, so the flags set here are seen by all of them.
     */
    final RewardMVVideoAdapter adapter;

    CampaignLoadCallback(RewardMVVideoAdapter rewardMVVideoAdapter, boolean isBigTemplate, CampaignEx campaign, int index) {
        this.adapter = rewardMVVideoAdapter;
        this.isBigTemplate = isBigTemplate;
        this.campaign = campaign;
        this.index = index;
    }

    /**
     * Marks the download as successful, then branches on isBigTemplate. In the non-big path each
     * campaign in the list is handled on its own, so a list of three campaigns can start up to
     * three preloads. The sent flags make sure the listener still hears at most one success and at
     * most one failure.
     */
    public void onCampaignDownloadSuccess(final String unitId, final String templateType, final String version, final List<CampaignEx> campaigns) {
        AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： " + campaigns.size());
        // Set before any readiness check, so other parts of the adapter see the download as done
        // even if the template preload fails later.
        adapter.campaignDownloadSuccess = true;
        if (!isBigTemplate) {
            AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板");
            // Assumes campaigns is non-null, as the size() call above does. An empty list only
            // logs and reports nothing.
            for (final CampaignEx item : campaigns) {
                // A preload is posted only when the item, its reward template mode and a non-empty
                // template URL are all present and the adapter has a handler. Otherwise the item
                // takes the no-template path below, and a missing handler also sends it there.
                if (item != null && item.getRewardTemplateMode() != null && !TextUtils.isEmpty(item.getRewardTemplateMode().getTemplateUrl()) && adapter.getHandler() != null) {
                    AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，开始预加载播放模板");
                    // The preload runs on the adapter's handler, not on the thread that delivered
                    // this download callback. Getters such as getTaskStatus are therefore
                    // evaluated when the runnable executes.
                    adapter.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the current download task status of the template URL and the
                            // outer unitId, templateType and version. The PreloadCallback decides
                            // the listener outcome once the template is loaded.
                            TemplateLoader.INSTANCE.preloadTemplate(adapter.getHandler(), adapter.getAppContext(), adapter.getUnitId(), null, item.getRewardTemplateMode().getTemplateUrl(), adapter.getTemplateCampaigns(), campaign, adapter.getCampaigns(), DownloadManager.getInstance().getTaskStatus(item.getRewardTemplateMode().getTemplateUrl()), unitId, templateType, version,adapter.getTemplateListener(), new PreloadCallback() {
                                // Inside both callback methods, unitId, templateType and version
                                // are the callback's own parameters and shadow the outer ones, so
                                // the failure reports below use the values handed back by
                                // TemplateLoader.
                                @Override
                                public void onPreloadSuccess(String hashCode,String tag,String unitId,String templateType,String version,TemplateResource templateResource) {
                                    AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，播放模板预加载成功");
                                    // A successful preload is not enough by itself: isReady over
                                    // all the adapter's campaigns decides between the success path
                                    // and the failure path.
                                    if (adapter.isReady(adapter.getCampaigns(), isBigTemplate, index)) {
                                        // onLoadSucceeded runs on every ready result. Only the
                                        // listener call and the report below are guarded by
                                        // videoLoadSuccessSent.
                                        adapter.onLoadSucceeded(adapter.getRequestId(), campaigns, adapter.getPlacementId(), adapter.getUnitId());
                                        AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，播放模板预加载成功,isReay true");
                                        if (adapter.getHandler() != null) {
                                            // Drops any pending message 5 on the handler once a
                                            // result is reached. Every success and failure path
                                            // here does the same before notifying the listener.
                                            adapter.getHandler().removeMessages(5);
                                        }
                                        // The flag is set before reporting and notifying, so a
                                        // second campaign whose preload finishes later cannot send
                                        // a second success.
                                        if (adapter.getLoadListener() != null && !adapter.videoLoadSuccessSent) {
                                            adapter.videoLoadSuccessSent = true;
                                            // The report is skipped when there is no request
                                            // id. The listener is still notified.
                                            if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                                ReportHelper.reportLoadSuccess(adapter.getContext(), adapter.getCampaigns(), adapter.getRequestId());
                                            }
                                            AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，播放模板预加载成功,isReay true onVideoLoadSuccess");
                                            adapter.getLoadListener().onVideoLoadSuccess();
                                        }
                                    } else {
                                        AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，播放模板预加载成功,isReay false");
                                        // Ready check failed after a good preload. The load is
                                        // treated as failed and the reason string tells this case
                                        // apart from a preload failure.
                                        adapter.onLoadFailed(unitId, adapter.getLoadedCampaigns(), adapter.getUnitId());
                                        if (adapter.getHandler() != null) {
                                            adapter.getHandler().removeMessages(5);
                                        }
                                        // videoLoadFailSent is separate from videoLoadSuccessSent
                                        // and guards only the fail callback, again reporting only
                                        // when a request id exists.
                                        if (adapter.getLoadListener() != null && !adapter.videoLoadFailSent) {
                                            adapter.videoLoadFailSent = true;
                                            if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                                ReportHelper.reportLoadFailure(adapter.getContext(), "temp preload success but isReady false", adapter.getRequestId(),
                                                        adapter.getUnitId(),templateType);
                                            }
                                            adapter.getLoadListener().onVideoLoadFail("temp preload success but isReady false");
                                            AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，播放模板预加载成功,isReay false onVideoLoadFail");
                                        }
                                    }
                                }

                                // Preload failure always ends the load as failed, with the
                                // loader's message appended to the reason, for example "temp
                                // preload failed: " followed by msg.
                                @Override
                                public void onPreloadFailed(String hashCode,String tag,String unitId,String templateType,String version,TemplateResource templateResource,String msg) {
                                    AdLogger.log("RewardMVVideoAdapter","Campaign 下载失败： 非大模板，播放模板预加载失败");
                                    adapter.onLoadFailed(unitId, adapter.getLoadedCampaigns(), adapter.getUnitId());
                                    if (adapter.getHandler() != null) {
                                        adapter.getHandler().removeMessages(5);
                                    }
                                    if (adapter.getLoadListener() != null && !adapter.videoLoadFailSent) {
                                        adapter.videoLoadFailSent = true;
                                        if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                            ReportHelper.reportLoadFailure(adapter.getContext(), "temp preload failed: " + msg, adapter.getRequestId(), adapter.getUnitId(),templateType);
                                        }
                                        adapter.getLoadListener().onVideoLoadFail("temp preload failed: " + msg);
                                        AdLogger.log("RewardMVVideoAdapter","Campaign 下载失败： 非大模板，播放模板预加载失败 onVideoLoadFail");
                                    }

                                }
                            });
                        }
                    });
                } else {
                    // No template to preload, so readiness is checked synchronously on the calling
                    // thread, not on the handler.
                    AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，不存在播放模板");
                    if (adapter.isReady(adapter.getCampaigns(), isBigTemplate, index)) {
                        AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，不存在播放模板,isReay true");
                        adapter.onLoadSucceeded(adapter.getRequestId(), campaigns, adapter.getPlacementId(), adapter.getUnitId());
                        if (adapter.getHandler() != null) {
                            adapter.getHandler().removeMessages(5);
                        }
                        if (adapter.getLoadListener() != null && !adapter.videoLoadSuccessSent) {
                            adapter.videoLoadSuccessSent = true;
                            if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                ReportHelper.reportLoadSuccess(adapter.getContext(), adapter.getCampaigns(), adapter.getRequestId());
                            }
                            adapter.getLoadListener().onVideoLoadSuccess();
                            AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，播放模板预加载成功,isReay true onVideoLoadSuccess");
                        }
                    } else {
                        AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，不存在播放模板,isReay false");
                        // Failure path for a campaign without a template. Like the others, it
                        // notifies the listener only if no failure was sent before.
                        adapter.onLoadFailed(templateType, adapter.getLoadedCampaigns(), adapter.getUnitId());
                        if (adapter.getHandler() != null) {
                            adapter.getHandler().removeMessages(5);
                        }
                        if (adapter.getLoadListener() != null && !adapter.videoLoadFailSent) {
                            adapter.videoLoadFailSent = true;
                            if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                ReportHelper.reportLoadFailure(adapter.getContext(), "have no temp but isReady false", adapter.getRequestId(), adapter.getUnitId(),version);
                            }
                            adapter.getLoadListener().onVideoLoadFail("have no temp but isReady false");
                            AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 非大模板，不存在播放模板,isReay false onVideoLoadFail");
                        }
                    }
                }
            }
        } else {
            // Big template path. A preload starts only when the adapter's template is already
            // downloaded, no big-template preload has started yet, and a handler exists. Any other
            // case only logs the two flags.
            AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板");
            //大模板Campaign下载成功
            if (adapter.isCampaignTplDownloaded && !adapter.isCampaignTplPreLoad && adapter.getHandler() != null) {
                AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板，大模板下载成功，开始预加载大模板");
                // Set before posting, so a second download success for the same load finds the
                // flag true and does not start another big-template preload.
                adapter.isCampaignTplPreLoad = true;
                AdLogger.log("test_pre_load_tpl","Campaign 下载成功，大模板下载成功，开始预加载大模板");
                adapter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Preloads the adapter's template URL together with this campaign's mof
                        // template URL, passing the download status of the mof URL. The outer
                        // templateType is passed in two argument positions.
                        TemplateLoader.INSTANCE.preloadBigTemplate(adapter.getHandler(), adapter.getAppContext(), adapter.getUnitId(), version, adapter.getTemplateUrl(), templateType, campaign.getMof_template_url(), adapter.getTemplateCampaigns(),
                                campaign, adapter.getCampaigns(), DownloadManager.getInstance().getTaskStatus(campaign.getMof_template_url()), templateType, adapter.getTemplateListener(), new PreloadCallback() {

                            // Same decision as the non-big path: isReady with isBigTemplate true
                            // selects success or failure, and the reasons are prefixed "tpl" to
                            // tell the two apart.
                            @Override
                            public void onPreloadSuccess(String hashCode,String tag,String unitId,String templateType,String version,TemplateResource tr) {
                                AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板预加载成功");
                                if (adapter.isReady(adapter.getCampaigns(), isBigTemplate, index)) {
                                    AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板预加载成功,isReady true");
                                    adapter.onLoadSucceeded(adapter.getRequestId(), campaigns, adapter.getPlacementId(), adapter.getUnitId());
                                    if (adapter.getHandler() != null) {
                                        adapter.getHandler().removeMessages(5);
                                    }
                                    if (adapter.getLoadListener() != null && !adapter.videoLoadSuccessSent) {
                                        adapter.videoLoadSuccessSent = true;
                                        if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                            ReportHelper.reportLoadSuccess(adapter.getContext(), adapter.getCampaigns(), adapter.getRequestId());
                                        }
                                        adapter.getLoadListener().onVideoLoadSuccess();
                                        AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板预加载成功,isReady true onVideoLoadSuccess");
                                    }
                                } else {
                                    AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板预加载成功,isReady false");
                                    adapter.onLoadFailed(unitId, adapter.getLoadedCampaigns(), adapter.getUnitId());
                                    if (adapter.getHandler() != null) {
                                        adapter.getHandler().removeMessages(5);
                                    }
                                    if (adapter.getLoadListener() != null && !adapter.videoLoadFailSent) {
                                        adapter.videoLoadFailSent = true;
                                        if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                            ReportHelper.reportLoadFailure(adapter.getContext(), "tpl temp preload success but isReady false", adapter.getRequestId(), adapter.getUnitId(),templateType);
                                        }
                                        adapter.getLoadListener().onVideoLoadFail("tpl temp preload success but isReady false");
                                        AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板预加载成功,isReady false onVideoLoadFail");
                                    }
                                }
                            }

                            // Big-template preload failure ends the load as failed and appends the
                            // loader's message to the reason.
                            @Override
                            public void onPreloadFailed(String hashCode,String tag,String unitId,String templateType,String version,TemplateResource tr,String msg) {
                                AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板预加载失败");
                                adapter.onLoadFailed(unitId, adapter.getLoadedCampaigns(), adapter.getUnitId());
                                if (adapter.getHandler() != null) {
                                    adapter.getHandler().removeMessages(5);
                                }
                                if (adapter.getLoadListener() != null && !adapter.videoLoadFailSent) {
                                    adapter.videoLoadFailSent = true;
                                    if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                        ReportHelper.reportLoadFailure(adapter.getContext(), "tpl temp preload failed: " + msg, adapter.getRequestId(), adapter.getUnitId(),templateType);
                                    }
                                    adapter.getLoadListener().onVideoLoadFail("tpl temp preload failed: " + msg);
                                    AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板预加载失败 onVideoLoadFail");
                                }
                            }
                        }, false);
                    }
                });
            } else {
                // Nothing is reported here. The outcome depends on another path that starts the
                // preload once the template download or preload flags change.
                AdLogger.log("RewardMVVideoAdapter","Campaign 下载成功： 大模板，大模板下载不成功： isCampaignTPLDownloadSuccess： " + adapter.isCampaignTplDownloaded+"  isCampaignTPLProLoad： "+ adapter.isCampaignTplPreLoad);
            }
        }
    }

    /**
     * Marks the download as failed and, if both a listener and a handler exist, posts the failure
     * handling. Without either, only the flag changes and the listener is not told.
     */
    public void onCampaignDownloadFailed(final String unitId, final String templateType, final String version, List<CampaignEx> campaigns, final String reason) {
        AdLogger.log("RewardMVVideoAdapter","Campaign 下载失败： " + campaigns.size());
        adapter.campaignDownloadSuccess = false;
        if (adapter.getLoadListener() != null && adapter.getHandler() != null) {
            adapter.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler, like the success paths, so the fail flag is read and
                    // written on the same thread as in the preload callbacks.
                    adapter.onLoadFailed(templateType, adapter.getLoadedCampaigns(), adapter.getUnitId());
                    if (adapter.getHandler() != null) {
                        adapter.getHandler().removeMessages(5);
                    }
                    // The listener is checked again inside the runnable because it may have been
                    // cleared between posting and running.
                    if (!adapter.videoLoadFailSent) {
                        if (adapter.getLoadListener() != null) {
                            adapter.videoLoadFailSent = true;
                            if(!TextUtils.isEmpty(adapter.getRequestId())) {
                                ReportHelper.reportLoadFailure(adapter.getContext(), "campaign resource download failed", adapter.getRequestId(),
                                        adapter.getUnitId(),version);
                            }
                            adapter.getLoadListener().onVideoLoadFail("campaign resource download failed");
                            AdLogger.log("RewardMVVideoAdapter","Campaign 下载失败：onVideoLoadFail");
                        }
                    }
                }
            });
        }
    }
 }
