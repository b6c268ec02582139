// Stand-in for the com.mintegral SDK's interstitial adapter (not in the tree). load() asks the ad
// server for campaigns, saves them in the InterstitialCampaignCache, and finishes the load on a
// worker thread with LoadResultTask, handing it the cached campaigns that have expired
// (after the save, so a campaign that the server sends again is fresh and kept).
package com.mintegral.msdk.interstitial.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.common.AppConstants;
import com.mintegral.msdk.base.common.net.BaseLoadCallback;
import com.mintegral.msdk.base.common.net.params.ParamsHelper;
import com.mintegral.msdk.base.common.net.params.RequestParams;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.interstitial.cache.InterstitialCampaignCache;
import com.mintegral.msdk.setting.AppConfig;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.splash.net.HttpLoader;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdapter {
    /** The interstitial ad type of requests. */
    public static final int AD_TYPE = 279;

    public interface LoadListener {
        void onLoadSuccess(List<CampaignEx> campaigns);

        void onLoadFailed(String msg);
    }

    Context context;
    LoadListener loadListener;
    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean loading;

    public InterstitialAdapter(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void load() {
        loading = true;
        RequestParams params = ParamsHelper.adRequest(unitId, AD_TYPE);
        BaseLoadCallback callback = new CampaignRequestCallback();
        callback.unitId = unitId;
        new HttpLoader(context).request(1, AppConstants.URL_LOAD, params, callback);
    }

    private final class CampaignRequestCallback extends BaseLoadCallback {
        @Override
        public void onLoadSuccess(CampaignUnit campaignUnit) {
            finish(campaignUnit.getAds());
        }

        @Override
        public void onLoadFailed(int code, String msg) {
            finish(null);
        }
    }

    /** Saves the new campaigns, then finishes on a worker thread with the cached ones older than the app's cache time. */
    private void finish(List<CampaignEx> campaigns) {
        InterstitialCampaignCache cache = InterstitialCampaignCache.getInstance();
        AppConfig config = SettingManager.getInstance().getAppConfig(SdkController.getInstance().getAppId());
        long expireMillis = (config != null ? config : SettingManager.getInstance().getDefaultAppConfig()).getCacheExpireSec() * 1000L;
        for (int i = 0; campaigns != null && i < campaigns.size(); i++) {
            cache.saveCampaign(campaigns.get(i), unitId);
        }
        List<CampaignEx> expired = new ArrayList<>();
        List<CampaignEx> cached = cache.queryCampaigns(unitId, 0);
        for (int i = 0; cached != null && i < cached.size(); i++) {
            if (cached.get(i).getTimestamp() + expireMillis < System.currentTimeMillis()) {
                expired.add(cached.get(i));
            }
        }
        new Thread(new LoadResultTask(this, campaigns, expired), "mtg-interstitial").start();
    }

    /** The campaigns handed to the listener: those that can be shown, with a page or a zip. */
    List<CampaignEx> convertCampaigns(List<CampaignEx> campaigns) {
        List<CampaignEx> list = new ArrayList<>();
        for (CampaignEx campaign : campaigns) {
            if (campaign != null && (!campaign.getAdHtml().isEmpty() || !campaign.getAdZip().isEmpty())) {
                list.add(campaign);
            }
        }
        return list;
    }

    void finishLoad() {
        loading = false;
    }

    static void notifyLoadSuccess(InterstitialAdapter adapter, LoadListener listener, List<CampaignEx> campaigns) {
        if (listener != null) {
            adapter.mainHandler.post(() -> listener.onLoadSuccess(campaigns));
        }
    }

    static void notifyLoadFailed(InterstitialAdapter adapter, String msg) {
        adapter.loading = false;
        if (adapter.loadListener != null) {
            adapter.mainHandler.post(() -> adapter.loadListener.onLoadFailed(msg));
        }
    }

    static void removeExpiredCampaigns(InterstitialAdapter adapter, List<CampaignEx> expired) {
        InterstitialCampaignCache.getInstance().removeCampaigns(expired, adapter.unitId);
    }
}
