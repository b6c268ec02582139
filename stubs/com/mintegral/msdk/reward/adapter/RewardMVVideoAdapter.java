// Stand-in for the com.mintegral SDK's rewarded-video adapter (not in the tree). load() asks the ad
// server for campaigns; LoadResultTask takes the answer off the main thread and hands the ads back
// to handleCampaignAds, which starts the template downloads (TemplateDownloadCallback, or
// BigTemplateDownloadCallback for a big template) and the video downloads (CampaignLoadCallback).
// Those end the load in one onVideoLoadSuccess or one onVideoLoadFail; message 5 is the load's
// timeout.
// CampaignLoadCallback reaches the adapter's state through the instance getters below, the template
// download callbacks through the static ones; the two are lined up by the places where both pass
// them (the same request, template and report arguments).
package com.mintegral.msdk.reward.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.AppConstants;
import com.mintegral.msdk.base.common.net.BaseLoadCallback;
import com.mintegral.msdk.base.common.net.params.ParamsHelper;
import com.mintegral.msdk.base.common.net.params.RequestParams;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.AdLogger;
import com.mintegral.msdk.reward.report.ReportHelper;
import com.mintegral.msdk.splash.net.HttpLoader;
import com.mintegral.msdk.videocommon.cache.CampaignCache;
import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videocommon.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class RewardMVVideoAdapter {
    static final String TAG = "RewardMVVideoAdapter";
    /** The rewarded-video ad type of requests and downloads. */
    public static final int AD_TYPE = 94;

    public interface VideoLoadListener {
        void onVideoLoadSuccess();

        void onVideoLoadFail(String msg);
    }

    private final Context context;
    private final String placementId;
    private final String unitId;
    private final Handler handler;
    private VideoLoadListener listener;
    private final long timeout = 60000;
    private String requestId;
    private String templateUrl;
    private List<CampaignEx> campaigns;
    private List<CampaignEx> templateCampaigns;
    /** The listener of the template's page; the player that would set it is not rebuilt. */
    private Object templateListener;

    volatile boolean campaignDownloadSuccess;
    volatile boolean videoLoadSuccessSent;
    volatile boolean videoLoadFailSent;
    volatile boolean isCampaignTplDownloaded;
    volatile boolean isCampaignTplPreLoad;

    public RewardMVVideoAdapter(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 5) {
                fail("load timeout");
            }
            return true;
        });
    }

    public void setVideoLoadListener(VideoLoadListener listener) {
        this.listener = listener;
    }

    /** Asks the ad server for the unit's rewarded campaigns. */
    public void load() {
        campaignDownloadSuccess = false;
        videoLoadSuccessSent = false;
        videoLoadFailSent = false;
        isCampaignTplDownloaded = false;
        isCampaignTplPreLoad = false;
        RequestParams params = ParamsHelper.adRequest(unitId, AD_TYPE);
        ParamsHelper.put(params, MIntegralConstans.PLACEMENT_ID, placementId);
        ParamsHelper.put(params, "ad_num", "1");
        BaseLoadCallback callback = new CampaignRequestCallback();
        callback.unitId = unitId;
        new HttpLoader(context).request(1, AppConstants.URL_LOAD, params, callback);
    }

    private final class CampaignRequestCallback extends BaseLoadCallback {
        @Override
        public void onLoadSuccess(CampaignUnit campaignUnit) {
            new Thread(new LoadResultTask(RewardMVVideoAdapter.this, campaignUnit), "mtg-reward").start();
        }

        @Override
        public void onLoadFailed(int code, String msg) {
            fail(msg);
        }
    }

    /** Ends the load in a failure unless it has ended already. */
    private void fail(String msg) {
        handler.removeMessages(5);
        if (listener != null && !videoLoadSuccessSent && !videoLoadFailSent) {
            videoLoadFailSent = true;
            ReportHelper.reportLoadFailure(context, msg, requestId, unitId, "");
            listener.onVideoLoadFail(msg);
        }
    }

    /** The ads with a video are the load's campaigns: their templates and videos are downloaded. */
    static void handleCampaignAds(RewardMVVideoAdapter adapter, ArrayList<CampaignEx> ads) {
        adapter.startDownloads(ads);
    }

    private void startDownloads(ArrayList<CampaignEx> ads) {
        List<CampaignEx> withVideo = new ArrayList<>();
        List<CampaignEx> withTemplate = new ArrayList<>();
        for (CampaignEx ad : ads) {
            if (!TextUtils.isEmpty(ad.getVideoUrlEncode())) {
                withVideo.add(ad);
                if (ad.getRewardTemplateMode() != null && !TextUtils.isEmpty(ad.getRewardTemplateMode().getTemplateUrl())) {
                    withTemplate.add(ad);
                }
            }
        }
        if (withVideo.isEmpty()) {
            handler.post(() -> fail("no ads available"));
            return;
        }
        campaigns = withVideo;
        templateCampaigns = withTemplate;
        CampaignEx first = withVideo.get(0);
        requestId = first.getRequestIdNotice();
        boolean isBig = !TextUtils.isEmpty(first.getMof_template_url());
        handler.sendEmptyMessageDelayed(5, timeout);
        if (isBig) {
            templateUrl = first.getMof_template_url();
            TemplateLoader.INSTANCE.download(context, templateUrl, new BigTemplateDownloadCallback(this, first, true, 0));
        } else {
            for (int i = 0; i < withVideo.size(); i++) {
                if (withTemplate.contains(withVideo.get(i))) {
                    TemplateLoader.INSTANCE.download(context, withVideo.get(i).getRewardTemplateMode().getTemplateUrl(), new TemplateDownloadCallback(this, false, i));
                }
            }
        }
        CampaignResourceManager.load(context, unitId, AD_TYPE, isBig ? "2" : "1", requestId, withVideo, new CampaignLoadCallback(this, isBig, first, 0));
    }

    /** The videos are downloaded and the campaign at index has its template: the big one, or its own when it has one. */
    boolean isReady(List<CampaignEx> list, boolean isBig, int index) {
        if (list == null || list.isEmpty() || !DownloadManager.getInstance().isReady(AD_TYPE, unitId, false)) {
            return false;
        }
        if (isBig) {
            return isCampaignTplDownloaded;
        }
        CampaignEx campaign = list.get(index < list.size() ? index : 0);
        if (campaign.getRewardTemplateMode() == null || TextUtils.isEmpty(campaign.getRewardTemplateMode().getTemplateUrl())) {
            return true;
        }
        CampaignDownloadTask task = DownloadManager.getInstance().getTaskStatus(campaign.getRewardTemplateMode().getTemplateUrl());
        return task != null && task.isDone();
    }

    /** The load's campaigns are ready: they are kept in the video campaign cache. */
    static void notifyLoadSuccess(RewardMVVideoAdapter adapter, String requestId, List<CampaignEx> loaded, String placementId, String unitId) {
        AdLogger.debug(TAG, "load success " + requestId + " placement " + placementId + " size " + (loaded == null ? 0 : loaded.size()));
        CampaignCache.getInstance().saveCampaigns(unitId, loaded);
    }

    static void notifyTemplateFailure(RewardMVVideoAdapter adapter, String templateId, List<CampaignEx> loaded, String unitId) {
        AdLogger.error(TAG, "template " + templateId + " failed for unit " + unitId);
    }

    // The static names (TemplateDownloadCallback, BigTemplateDownloadCallback, LoadResultTask).

    static Handler getHandler(RewardMVVideoAdapter a) {
        return a.handler;
    }

    static VideoLoadListener getVideoLoadListener(RewardMVVideoAdapter a) {
        return a.listener;
    }

    static Context getContext(RewardMVVideoAdapter a) {
        return a.context;
    }

    static String getRequestId(RewardMVVideoAdapter a) {
        return a.requestId;
    }

    static String getUnitId(RewardMVVideoAdapter a) {
        return a.unitId;
    }

    static String getPlacementId(RewardMVVideoAdapter a) {
        return a.placementId;
    }

    static List<CampaignEx> getCampaigns(RewardMVVideoAdapter a) {
        return a.campaigns;
    }

    static List<CampaignEx> getLoadedCampaigns(RewardMVVideoAdapter a) {
        return a.campaigns;
    }

    static List<CampaignEx> getTemplateCampaigns(RewardMVVideoAdapter a) {
        return a.templateCampaigns;
    }

    static Context getRewardSetting(RewardMVVideoAdapter a) {
        return a.context.getApplicationContext();
    }

    static Object getTemplateListener(RewardMVVideoAdapter a) {
        return a.templateListener;
    }

    // CampaignLoadCallback's names for the same state.

    Handler getHandler() {
        return handler;
    }

    VideoLoadListener getLoadListener() {
        return listener;
    }

    Context getContext() {
        return context;
    }

    Context getAppContext() {
        return getRewardSetting(this);
    }

    String getRequestId() {
        return requestId;
    }

    String getUnitId() {
        return unitId;
    }

    String getPlacementId() {
        return placementId;
    }

    List<CampaignEx> getCampaigns() {
        return campaigns;
    }

    List<CampaignEx> getLoadedCampaigns() {
        return campaigns;
    }

    List<CampaignEx> getTemplateCampaigns() {
        return templateCampaigns;
    }

    Object getTemplateListener() {
        return templateListener;
    }

    String getTemplateUrl() {
        return templateUrl;
    }

    void onLoadSucceeded(String requestId, List<CampaignEx> loaded, String placementId, String unitId) {
        notifyLoadSuccess(this, requestId, loaded, placementId, unitId);
    }

    void onLoadFailed(String templateId, List<CampaignEx> loaded, String unitId) {
        notifyTemplateFailure(this, templateId, loaded, unitId);
    }
}
