/*
 * Loads, caches and shows video-feed ads for one unit. load2 first reuses campaigns already cached
 * for the unit. Otherwise a database read of ttc and exclude ids races a 90-second timeout, and
 * only the winner sends the handler message that starts requestCampaigns. A response is filtered
 * to playable video campaigns, and listeners learn the outcome through handler messages 3 and 4.
 * The paging offset then advances in VideoFeedsCache, and the campaigns are saved and handed to
 * DownloadManager for their videos. isReady and show read the DownloadManager state for the unit,
 * under the same ad type, to decide readiness and build a VideoFeedsAdView.
 */
package com.mintegral.msdk.videofeeds.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.AppConstants;
import com.mintegral.msdk.base.common.display.DisplayInfoUtils;
import com.mintegral.msdk.base.common.net.BaseLoadCallback;
import com.mintegral.msdk.base.common.net.params.ParamsHelper;
import com.mintegral.msdk.base.common.net.params.RequestParams;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.InstalledCampaignDao;
import com.mintegral.msdk.base.db.TtcIdDao;
import com.mintegral.msdk.base.entity.AppInstallRecord;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.entity.FrequencyRecord;
import com.mintegral.msdk.base.utils.AdLogger;
import com.mintegral.msdk.base.utils.AdUtils;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.base.utils.PackageUtils;
import com.mintegral.msdk.setting.AppConfig;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.splash.net.HttpLoader;
import com.mintegral.msdk.videocommon.cache.CampaignCache;
import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videocommon.download.DownloadManager;
import com.mintegral.msdk.videofeeds.cache.VideoFeedsCache;
import com.mintegral.msdk.videofeeds.listener.LoadListener;
import com.mintegral.msdk.videofeeds.listener.ShowListener;
import com.mintegral.msdk.videofeeds.request.CampaignLoadCallback;
import com.mintegral.msdk.videofeeds.vfplayer.VideoFeedsAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Per-load state (flags, ids, tnum, offset) lives in instance fields that each load2 call
 * overwrites. The offset and session id that outlive an adapter sit in static VideoFeedsCache
 * fields keyed by unit id.
 */
public final class VideoFeedsAdapter {
    /**
     * Set under the adapter lock by TtcFetchTask when the ids arrive before the timeout.
     * TimeoutTask reads it to stay silent.
     */
    private boolean ttcIdsFetched;
    /**
     * Paging offset sent as the offset parameter. buildRequestParams reloads it from
     * VideoFeedsCache, and a successful response advances it by tnum.
     */
    private int offset;
    /**
     * Set under the adapter lock by TimeoutTask when the wait runs out first. TtcFetchTask then
     * returns without sending message 1.
     */
    private boolean ttcIdsTimeout;
    private Handler handler;
    /**
     * Kept so TtcFetchTask can remove the pending timeout from the handler when the ids arrive
     * first.
     */
    private TimeoutTask timeoutTask;
    private ShowListener showListener;
    private LoadListener loadListener;
    Context context;
    String unitId;
    private UnitSetting unitSetting;
    /**
     * Count passed to load2. It is copied into tnum when the request parameters are built.
     */
    private int requestNum;
    private String placementId;
    /**
     * Held by reference, so the entries show writes into it also appear in the caller's map.
     */
    private Map<String, Object> devMap;
    /**
     * JSON-array string written by TtcFetchTask and sent as ttc_ids. It holds whatever the last
     * fetch wrote, or null before any fetch has written it.
     */
    private String ttcIds;
    /**
     * Written by TtcFetchTask from getExcludeIds and sent as exclude_ids. Like ttcIds, it is null
     * until a fetch writes it.
     */
    private String excludeIds;
    /**
     * Used both to query the campaign cache in getCachedCampaigns and as the ad_source_id
     * parameter.
     */
    private int adSourceId;
    /**
     * Chooses req_type: true sends 2, false sends 3.
     */
    private boolean reqTypeFlag;
    /**
     * Count used by the last built request. filterCampaigns examines at most this many ads, and
     * the offset advances by it after a success.
     */
    private int tnum;

    /**
     * Keys under which show puts the download task, show listener and unit setting into devMap
     * before handing it to VideoFeedsAdView.setDatas.
     */
    public static String campaignTaskKey = "campaignTask";
    public static String showListenerKey = "showVfInnerListener";
    public static String unitSettingKey = "unitSetting";

    public VideoFeedsAdapter(Context context, String unitId, Map<String, Object> devMap) {
        ttcIdsFetched = false;
        ttcIdsTimeout = false;
        // The handler is bound to the main looper, so requestCampaigns (messages 1 and 2) and the
        // load listener callbacks (messages 3 and 4) run on the main thread, whichever thread
        // posts. Any exception thrown inside a callback is printed and swallowed.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    switch (message.what) {
                        case 1:
                            AdLogger.info("VideofeedsAdapter", "handler id获取成功 开始load mTtcIds:" + ttcIds + "  mExcludes:" + excludeIds);
                            requestCampaigns();
                            return;
                        case 2:
                            AdLogger.info("VideofeedsAdapter", "handler id获取超时  开始load mTtcIds:" + ttcIds + "  mExcludes:" + excludeIds);
                            requestCampaigns();
                            return;
                        case 3:
                            if (loadListener != null) {
                                AdLogger.info("VideofeedsAdapter", "handler 数据load成功");
                                loadListener.onLoadSuccess();
                                return;
                            }
                            return;
                        case 4:
                            if (loadListener != null) {
                                AdLogger.info("VideofeedsAdapter", "handler 数据load失败");
                                // A failure message whose obj is not a String is dropped, so
                                // onLoadFailed only ever receives a reason.
                                if (message.obj != null && (message.obj instanceof String)) {
                                    loadListener.onLoadFailed((String) message.obj);
                                    return;
                                }
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        this.context = context;
        // Initialises the SDK controller with the application context when it has none yet. This
        // happens before the appId is read just below.
        if (SdkController.getInstance().getContext() == null && this.context != null) {
            SdkController.getInstance().init(this.context.getApplicationContext());
        }
        this.unitId = unitId;
        this.devMap = devMap;
        String appId = SdkController.getInstance().getAppId();
        this.unitSetting = SettingManager.getInstance().getUnitSetting(appId, unitId);
        // With no stored setting for this app and unit, a default one for the unit is used
        // instead.
        if (this.unitSetting == null) {
            AdLogger.info("VideofeedsAdapter", "获取默认的unitsetting");
            this.unitSetting = UnitSetting.createDefault(this.unitId);
        }
        // A missing or null placement id becomes the empty string, and buildRequestParams then
        // leaves placement id out of the request.
        if (!this.devMap.containsKey(MIntegralConstans.PLACEMENT_ID) || this.devMap.get(MIntegralConstans.PLACEMENT_ID) == null) {
            this.placementId = "";
        } else {
            this.placementId = (String) this.devMap.get(MIntegralConstans.PLACEMENT_ID);
        }
    }

    /**
     * Returns the DownloadManager's readiness for the unit under ad type 95, the value also sent
     * as ad_type. Cached campaigns queried with source 1 are first registered as the unit's
     * download cache. An empty unit id, a missing manager or any exception all give false.
     */
    public final boolean isReady() {
        boolean ready = false;
        try {
            AdLogger.info("VideofeedsAdapter", "进来 isReady");
            DownloadManager instance = DownloadManager.getInstance();
            if (!TextUtils.isEmpty(this.unitId) && instance != null) {
                List<CampaignEx> campaigns = CampaignCache.getInstance().queryCampaigns(this.unitId, 1);
                if (campaigns != null && campaigns.size() > 0) {
                    instance.createUnitCache(this.context, this.unitId, campaigns, 95, null);
                }
                ready = instance.isReady(95, this.unitId, false);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            AdLogger.error("VideofeedsAdapter", "isReady 出错");
            ready = false;
        }
        AdLogger.info("VideofeedsAdapter", "结果 isReady：" + ready);
        return ready;
    }

    /**
     * Builds an ad view from the unit's download task. Each failed precondition calls onShowFailed
     * with its reason and returns null, and so does any exception. Only a non-null task produces a
     * view.
     */
    public final VideoFeedsAdView show(ShowListener showListener) {
        VideoFeedsAdView videoFeedsAdView = null;
        try {
            AdLogger.info("VideofeedsAdapter", "show 进来");
            this.showListener = showListener;
            if (this.context == null) {
                if (this.showListener != null) {
                    this.showListener.onShowFailed("context is null");
                }
                AdLogger.info("VideofeedsAdapter", "show context null");
            } else if (TextUtils.isEmpty(this.unitId)) {
                if (this.showListener != null) {
                    this.showListener.onShowFailed("unitid is null");
                }
                AdLogger.info("VideofeedsAdapter", "show unitid null");
            } else if (this.devMap == null) {
                if (this.showListener != null) {
                    this.showListener.onShowFailed("devmap is null");
                }
            } else {
                // Only a null task stops the view here; isReady is not called on this path.
                CampaignDownloadTask task = DownloadManager.getInstance().getTask(95, this.unitId, false);
                if (task == null) {
                    if (this.showListener != null) {
                        this.showListener.onShowFailed("campaingDownTask is null");
                    }
                } else {
                    AdLogger.info("VideofeedsAdapter", "show isReady true 开始组装adView");
                    VideoFeedsAdView newAdView = new VideoFeedsAdView(this.context);
                    // These three entries are written into the map held since construction, and
                    // setDatas reads the whole map.
                    this.devMap.put(campaignTaskKey, task);
                    this.devMap.put(showListenerKey, this.showListener);
                    this.devMap.put(unitSettingKey, this.unitSetting);
                    newAdView.setDatas(this.devMap);
                    return newAdView;
                }
            }
            return null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (this.showListener != null) {
                this.showListener.onShowFailed("can't show because unknow error");
            }
        }
        return videoFeedsAdView;
    }

    /**
     * Entry point for loading. It stores the source id, flag and count for buildRequestParams.
     * Then it either reports cached campaigns at once or starts the id fetch that leads to a
     * network request. Every failure goes through notifyLoadFailed, so listeners hear it on the
     * main thread.
     */
    public final void load2(int adSourceId, int adCount, int requestNum, boolean reqTypeFlag) {
        this.adSourceId = adSourceId;
        this.reqTypeFlag = reqTypeFlag;
        this.requestNum = requestNum;
        if (this.context == null) {
            notifyLoadFailed("context is null");
        } else if (TextUtils.isEmpty(this.unitId)) {
            notifyLoadFailed("unitid is null");
        } else if (this.unitSetting == null) {
            notifyLoadFailed("unitSetting is null please call load");
        } else {
            int apiRepNum = this.unitSetting.getApiRepNum();
            // apiRepNum -1 or 0 stops the load with no request at all. -2 is resolved later, in
            // buildRequestParams, to the requested count.
            if (apiRepNum == -1 || apiRepNum == 0) {
                AdLogger.info("VideofeedsAdapter", "aqn为-1和0 不请求 直接返回失败 apiRepNum：" + apiRepNum);
                notifyLoadFailed("controller don't request ad");
                return;
            }
            try {
                // Clears every expiry entry in VideoFeedsCache, for all units, on each load.
                if (VideoFeedsCache.expireMap != null) {
                    Map<String, Long> map = VideoFeedsCache.expireMap;
                    if (map != null && map.size() > 0) {
                        map.clear();
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            AdLogger.info("VideofeedsAdapter", "load 开始清除过期数据");
            if (CampaignCache.getInstance() != null) {
                String appId = SdkController.getInstance().getAppId();
                AppConfig appConfig = SettingManager.getInstance().getAppConfig(appId);
                if (appConfig == null) {
                    appConfig = SettingManager.getInstance().getDefaultAppConfig();
                }
                // Converts seconds to milliseconds with a long multiplier, e.g. 3600 s becomes
                // 3,600,000 ms. The cache time is set before the cache is queried below.
                long cacheExpireMillis = appConfig.getCacheExpireSec() * 1000L;
                CampaignCache.getInstance().setCacheTime(cacheExpireMillis, this.unitId);
            }
            // If campaigns are cached for this unit and source, the network is skipped. Success is
            // reported and their videos are queued for download again.
            List<CampaignEx> cachedCampaigns = getCachedCampaigns();
            if (cachedCampaigns == null || cachedCampaigns.size() <= 0) {
                // With nothing cached, the ttc and exclude ids are read from the database off the
                // main thread. The network request then starts from the main-thread handler,
                // through message 1 or 2. Both flags start clear for each fetch.
                ttcIdsFetched = false;
                ttcIdsTimeout = false;
                Thread thread = new Thread(new TtcFetchTask());
                thread.start();
                if (this.handler != null) {
                    // request anyway if the ttc/exclude ids are not fetched within 90 seconds
                    this.timeoutTask = new TimeoutTask();
                    this.handler.postDelayed(this.timeoutTask, 90000);
                    return;
                }
                AdLogger.info("VideofeedsAdapter", "handler 为空 直接load");
                // Without a handler the request starts at once on this thread, without waiting for
                // the fetch thread.
                requestCampaigns();
                return;
            }
            AdLogger.info("VideofeedsAdapter", "load 本地已有缓存数量：" + cachedCampaigns.size());
            notifyLoadSuccess();
            downloadCampaigns(cachedCampaigns);
        }
    }

    /**
     * Rechecks the preconditions because it is reached from handler messages as well as from
     * load2. It then builds the parameters and sends them through HttpLoader to the video-feeds
     * URL. A network failure or any exception reports failure and resets the stored offset to 0,
     * so the next request pages from the start.
     */
    public final void requestCampaigns() {
        try {
            if (this.context == null) {
                notifyLoadFailed("context is null");
                return;
            }
            if (TextUtils.isEmpty(this.unitId)) {
                notifyLoadFailed("unitid is null");
                return;
            }
            if (this.unitSetting == null) {
                notifyLoadFailed("unitSetting is null please call load");
                return;
            }
            AdLogger.info("VideofeedsAdapter", "load 开始准备请求参数");
            RequestParams requestParams = buildRequestParams();
            if (requestParams == null) {
                AdLogger.info("VideofeedsAdapter", "load 请求参数为空 load失败");
                notifyLoadFailed("request parameter is null");
                return;
            }
            HttpLoader videoFeedsRequester = new HttpLoader(this.context);
            BaseLoadCallback callback = new CampaignLoadCallback() {
                @Override
                public final void onLoadSuccess(CampaignUnit campaignUnit) {
                    try {
                        AdLogger.info("VideofeedsAdapter", "onLoadCompaginSuccess 数据刚请求回来");
                        // An exception while handling the response is reported the same way as a
                        // network failure.
                        handleCampaignUnit(campaignUnit);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        AdLogger.info("VideofeedsAdapter", "onLoadCompaginSuccess 数据刚请求失败");
                        notifyLoadFailed("can't show because unknow error");
                        resetOffset();
                    }
                }

                @Override
                public final void onLoadFailed(int errorCode, String msg) {
                    AdLogger.error("VideofeedsAdapter", msg);
                    AdLogger.info("VideofeedsAdapter", "onLoadCompaginFailed load失败 errorCode:" + errorCode + " msg:" + msg);
                    notifyLoadFailed(msg);
                    resetOffset();
                }
            };
            callback.unitId = this.unitId;
            videoFeedsRequester.request(1, AppConstants.videoFeedsUrl, requestParams, callback);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
            notifyLoadFailed("can't show because unknow error");
            resetOffset();
        }
    }

    /**
     * Handles a successful response in a fixed order. All returned ads go to AdUtils.cacheAds, and
     * the filtered list decides between success and failure. Next, a non-empty session id is
     * stored for later requests and the offset advances. Last, saving and install bookkeeping
     * start on a new thread while downloads start here. The steps after the notify still run when
     * nothing passed the filter; downloadCampaigns then returns at once.
     */
    private void handleCampaignUnit(CampaignUnit campaignUnit) {
        AdUtils.cacheAds(campaignUnit.getAds());
        List<CampaignEx> campaigns = filterCampaigns(campaignUnit);
        if (campaigns == null || campaigns.size() <= 0) {
            AdLogger.info("VideofeedsAdapter", "onload load失败 返回的compaign 没有带视频素材");
            notifyLoadFailed("no ads available");
        } else {
            AdLogger.info("VideofeedsAdapter", "onload load成功 size:" + campaigns.size());
            notifyLoadSuccess();
        }
        if (campaignUnit != null) {
            String sessionId = campaignUnit.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                AdLogger.info("VideofeedsAdapter", "onload sessionId:" + sessionId);
                VideoFeedsCache.sessionId = sessionId;
            }
        }
        try {
            AdLogger.info("VideofeedsAdapter", "onload offset相加前 " + this.offset + " mTnum:" + this.tnum);
            // Example: offset 10, tnum 5 and max 12 give 15, which is above 12 and wraps to 0,
            // while offset 5 gives 10 and is kept. The result is stored per unit, so a later
            // adapter starts from it.
            this.offset += this.tnum;
            int maxOffset = getMaxOffset();
            if (this.offset > maxOffset) {
                AdLogger.info("VideofeedsAdapter", "onload 重置offset为0 :" + maxOffset);
                this.offset = 0;
            }
            AdLogger.info("VideofeedsAdapter", "onload 算出 下次的offset是:" + this.offset);
            if (!TextUtils.isEmpty(this.unitId)) {
                VideoFeedsCache.setOffset(this.unitId, this.offset);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The install update uses the full response, not only the filtered list.
        new Thread(new ProcessOtherDataTask(campaigns, campaignUnit)).start();
        downloadCampaigns(campaigns);
    }

    /**
     * Runs on the ProcessOtherDataTask thread and stores the filtered list under the unit id.
     */
    private void saveCampaigns(String unitId, List<CampaignEx> campaigns) {
        if (CampaignCache.getInstance() != null) {
            CampaignCache.getInstance().saveCampaigns(unitId, campaigns);
        }
    }

    /**
     * Walks every returned ad. Installed apps are added to the SDK's install records. For the
     * others, a frequency record with zero impressions, zero clicks and the current time is
     * inserted, unless the dao already holds that campaign id. A null context or an empty list
     * skips all of this.
     */
    private void updateInstalledCampaigns(List<CampaignEx> campaigns) {
        AdLogger.info("VideofeedsAdapter", "onload 开始 更新本机已安装广告列表");
        if (this.context != null && campaigns != null && campaigns.size() != 0) {
            InstalledCampaignDao dao = InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(this.context));
            boolean installListChanged = false;
            for (int i = 0; i < campaigns.size(); i++) {
                CampaignEx campaignEx = campaigns.get(i);
                if (campaignEx != null) {
                    // installed apps go to the install list, the others get a fresh frequency record
                    if (PackageUtils.isInstalled(this.context, campaignEx.getPackageName())) {
                        if (SdkController.getInstalledRecords() != null) {
                            AppInstallRecord record = new AppInstallRecord(campaignEx.getId(), campaignEx.getPackageName());
                            SdkController.getInstalledRecords().add(record);
                            installListChanged = true;
                        }
                    } else if (dao != null && !dao.contains(campaignEx.getId())) {
                        FrequencyRecord frequencyRecord = new FrequencyRecord();
                        frequencyRecord.setCampaignId(campaignEx.getId());
                        frequencyRecord.setFca(campaignEx.getFca());
                        frequencyRecord.setFcb(campaignEx.getFcb());
                        frequencyRecord.setImpressionCount(0);
                        frequencyRecord.setClickCount(0);
                        frequencyRecord.setTimestamp(System.currentTimeMillis());
                        dao.insert(frequencyRecord);
                    }
                }
            }
            // The SDK install list is refreshed once per batch, not once per installed app.
            if (installListChanged) {
                AdLogger.info("VideofeedsAdapter", "更新安装列表");
                SdkController.getInstance().updateInstallList();
            }
        } else {
            AdLogger.info("VideofeedsAdapter", "onload 列表为空 不做更新本机已安装广告列表");
        }
    }

    /**
     * Posts message 3 so onLoadSuccess runs on the main thread.
     */
    private void notifyLoadSuccess() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(3);
        }
    }

    /**
     * The reason travels as the message obj. The handler drops a message whose obj is not a
     * String, so a null msg never reaches the listener.
     */
    private void notifyLoadFailed(String msg) {
        try {
            if (this.handler != null) {
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 4;
                this.handler.sendMessage(message);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Collects every request field. sign is the MD5 of the app id followed by the app key. Side
     * effects: tnum becomes requestNum and offset is reloaded from VideoFeedsCache, and
     * handleCampaignUnit relies on both. Example: requestNum 6 with apiRepNum -2 sends ad_num 6
     * and tnum 6, while apiRepNum 4 sends ad_num 4 and tnum 6.
     */
    private RequestParams buildRequestParams() {
        String appId = SdkController.getInstance().getAppId();
        String appKey = SdkController.getInstance().getAppKey();
        String md5 = CommonMD5.getMD5(SdkController.getInstance().getAppId() + appKey);
        int reqType = this.reqTypeFlag ? 2 : 3;
        this.tnum = this.requestNum;
        int apiRepNum = this.unitSetting.getApiRepNum();
        if (apiRepNum == -2) {
            apiRepNum = this.tnum;
        }
        String excludeIds = this.excludeIds;
        String ttcIds = this.ttcIds;
        String displayInfo = DisplayInfoUtils.getDisplayInfo(this.unitId, "videofeeds");
        String installIds = getInstallIds();
        this.offset = getCurrentOffset();
        String sessionId = getSessionId();
        RequestParams requestParams = new RequestParams();
        ParamsHelper.put(requestParams, "app_id", appId);
        ParamsHelper.put(requestParams, "unit_id", this.unitId);
        if (!TextUtils.isEmpty(this.placementId)) {
            ParamsHelper.put(requestParams, MIntegralConstans.PLACEMENT_ID, this.placementId);
        }
        ParamsHelper.put(requestParams, "sign", md5);
        ParamsHelper.put(requestParams, "req_type", "" + reqType);
        ParamsHelper.put(requestParams, "ad_num", "" + apiRepNum);
        ParamsHelper.put(requestParams, "tnum", "" + this.tnum);
        ParamsHelper.put(requestParams, "only_impression", "1");
        ParamsHelper.put(requestParams, "ping_mode", "1");
        ParamsHelper.put(requestParams, "ttc_ids", ttcIds);
        ParamsHelper.put(requestParams, "display_info", displayInfo);
        ParamsHelper.put(requestParams, "exclude_ids", excludeIds);
        ParamsHelper.put(requestParams, "install_ids", installIds);
        ParamsHelper.put(requestParams, "ad_source_id", "" + adSourceId);
        ParamsHelper.put(requestParams, "session_id", sessionId);
        ParamsHelper.put(requestParams, "ad_type", "" + 95);
        ParamsHelper.put(requestParams, "offset", "" + this.offset);
        return requestParams;
    }

    /**
     * Only when the app config's cfc is 1 are the campaign ids from InstalledCampaignDao sent, as
     * a JSON array string. Any other cfc, no ids or an exception give the empty string. A missing
     * app config falls back to the default one.
     */
    private String getExcludeIds() {
        String str = "";
        try {
            String appId = SdkController.getInstance().getAppId();
            AppConfig appConfig = SettingManager.getInstance().getAppConfig(appId);
            if (appConfig == null) {
                appConfig = SettingManager.getInstance().getDefaultAppConfig();
            }
            int cfc = appConfig != null ? appConfig.getCfc() : 0;
            JSONArray jsonArray = new JSONArray();
            if (cfc == 1) {
                AdLogger.info("VideofeedsAdapter", "excludes cfc:" + cfc);
                long[] campaignIds = InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(SdkController.getInstance().getContext())).getCampaignIds();
                if (campaignIds != null) {
                    for (long campaignId : campaignIds) {
                        AdLogger.info("VideofeedsAdapter", "excludes campaignIds:" + campaignIds);
                        jsonArray.put(campaignId);
                    }
                }
            }
            if (jsonArray.length() > 0) {
                str = AdUtils.toJsonString(jsonArray);
            }
            AdLogger.info("VideofeedsAdapter", "get excludes:" + str);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return str;
    }

    /**
     * Returns null when there is no cache instance or the query throws. load2 treats null the same
     * as an empty list.
     */
    private List<CampaignEx> getCachedCampaigns() {
        List<CampaignEx> list = null;
        try {
            if (CampaignCache.getInstance() != null) {
                list = CampaignCache.getInstance().queryCampaigns(this.unitId, this.adSourceId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    public final void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Returns a new list, possibly empty. acn from the unit setting caps how many ads are kept: 0
     * or -1 keeps none, -2 uses tnum and -3 uses the full response size. Only the first tnum ads
     * are examined, even with -3.
     */
    private List<CampaignEx> filterCampaigns(CampaignUnit campaignUnit) {
        List<CampaignEx> campaigns = new ArrayList<>();
        if (campaignUnit != null) {
            try {
                if (campaignUnit.getAds() != null && campaignUnit.getAds().size() > 0) {
                    ArrayList<CampaignEx> ads = campaignUnit.getAds();
                    AdLogger.info("VideofeedsAdapter", "onload 总共返回 的compaign有：" + ads.size());
                    int acn = this.unitSetting.getAcn();
                    if (!(acn == 0 || acn == -1)) {
                        if (acn == -2) {
                            AdLogger.info("VideofeedsAdapter", "acn为tnum：" + this.tnum);
                            acn = this.tnum;
                        } else if (acn == -3) {
                            AdLogger.info("VideofeedsAdapter", "acn为-3 直接返回 allCampaignExList.size():" + ads.size());
                            acn = ads.size();
                        }
                        int i = 0;
                        // Example: tnum 3, acn 2 and ads [A without a video URL, B, C, D] look at
                        // A, B and C only. A is skipped, B and C are kept, and the loop stops at
                        // two.
                        while (i < ads.size() && i < this.tnum && campaigns.size() < acn) {
                            CampaignEx campaignEx = ads.get(i);
                            // An ad needs an encoded video URL and an offer type other than 99.
                            if (campaignEx != null && !TextUtils.isEmpty(campaignEx.getVideoUrlEncode()) && campaignEx.getOfferType() != 99) {
                                // An ad whose app is installed, when its wtick is not 1, is kept
                                // only if it is a retargeting ad or allows reinstall. All other
                                // ads that reach this point are kept.
                                if (campaignEx.getWtick() != 1 && PackageUtils.isInstalled(this.context, campaignEx.getPackageName())) {
                                    if (PackageUtils.isRetargeting(campaignEx) || PackageUtils.isReinstallAllowed(campaignEx)) {
                                        campaigns.add(campaignEx);
                                    }
                                } else {
                                    campaigns.add(campaignEx);
                                }
                            }
                            i++;
                        }
                        AdLogger.info("VideofeedsAdapter", "onload 返回有以下带有视频素材的compaign：" + campaigns.size());
                    } else {
                        AdLogger.info("VideofeedsAdapter", "acn为-1或者0 直接返回 acn:" + acn);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return campaigns;
    }

    /**
     * Registers the list as the unit's download cache under ad type 95 and starts loading it.
     * isReady and show later look up the same unit and type. A null or empty list is skipped.
     */
    private void downloadCampaigns(List<CampaignEx> list) {
        try {
            AdLogger.info("VideofeedsAdapter", "===准备下载");
            if (list == null || list.size() <= 0) {
                AdLogger.info("VideofeedsAdapter", "onload 不用下载视频素材 size为0");
                return;
            }
            AdLogger.info("VideofeedsAdapter", "onload 开始下载视频素材 size:" + list.size());
            if (DownloadManager.getInstance() != null) {
                DownloadManager.getInstance().createUnitCache(this.context, this.unitId, list, 95, null);
                DownloadManager.getInstance().load(this.unitId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads the unit's limit from VideoFeedsCache.maxOffsetMap. A missing, null, zero or negative
     * value, or an exception, all give 1.
     */
    private int getMaxOffset() {
        int i;
        try {
            Map<String, Integer> map = VideoFeedsCache.maxOffsetMap;
            if (!TextUtils.isEmpty(this.unitId) && map != null && map.containsKey(this.unitId)) {
                Integer num = map.get(this.unitId);
                i = num != null ? num.intValue() : 1;
            } else {
                i = 1;
            }
            if (i > 0) {
                return i;
            }
            return 1;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 1;
        }
    }

    /**
     * A stored offset above the current max is replaced by 0, e.g. stored 15 with max 12 gives 0,
     * while stored 12 is kept. A missing unit id or an exception also gives 0.
     */
    private int getCurrentOffset() {
        int i = 0;
        try {
            int offset = !TextUtils.isEmpty(this.unitId) ? VideoFeedsCache.getOffset(this.unitId) : 0;
            if (offset <= getMaxOffset()) {
                i = offset;
            }
            AdLogger.info("VideofeedsAdapter", "getCurrentOffset:" + i);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return i;
    }

    /**
     * Stores 0 for the unit after a failed request, so the next request pages from the start.
     */
    private void resetOffset() {
        try {
            if (!TextUtils.isEmpty(this.unitId)) {
                VideoFeedsCache.setOffset(this.unitId, 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the session id saved from the last response, or the empty string.
     */
    private String getSessionId() {
        String str = "";
        try {
            if (!TextUtils.isEmpty(VideoFeedsCache.sessionId)) {
                str = VideoFeedsCache.sessionId;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return str;
    }

    /**
     * Serialises the SDK's install id list to a JSON array string. A null or empty list, or an
     * exception, gives the empty string.
     */
    private String getInstallIds() {
        try {
            JSONArray jsonArray = new JSONArray();
            List<Long> installIdList = SdkController.getInstance().getInstallIdList();
            if (installIdList != null && installIdList.size() > 0) {
                for (Long installId : installIdList) {
                    jsonArray.put(installId.longValue());
                }
            }
            if (jsonArray.length() > 0) {
                return AdUtils.toJsonString(jsonArray);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * Runs saving and install bookkeeping on its own thread, using the filtered list and full
     * response it was given. Exceptions are printed and dropped.
     */
    private class ProcessOtherDataTask implements Runnable {
        private List<CampaignEx> campaigns;
        private CampaignUnit campaignUnit;

        public ProcessOtherDataTask(List<CampaignEx> list, CampaignUnit campaignUnit) {
            this.campaigns = list;
            this.campaignUnit = campaignUnit;
        }

        public final void run() {
            try {
                saveCampaigns(VideoFeedsAdapter.this.unitId, this.campaigns);
                if (this.campaignUnit != null) {
                    updateInstalledCampaigns(this.campaignUnit.getAds());
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Posted on the main handler by load2. If the fetch already finished it does nothing.
     * Otherwise it marks the timeout so the fetch thread stays silent, then sends message 2 to
     * request with whatever the id fields hold.
     */
    public final class TimeoutTask implements Runnable {
        @Override
        public final void run() {
            try {
                AdLogger.info("VideofeedsAdapter", "=====超时task 开始执行 mTtcIds:" + ttcIds + "  mExcludes:" + excludeIds);
                synchronized (VideoFeedsAdapter.this) {
                    if (ttcIdsFetched) {
                        AdLogger.info("VideofeedsAdapter", "超时task 已经成功获取ttcid excludeids mIsGetTtcExcIdsTimeout:" + ttcIdsTimeout + " mIsGetTtcExcIdsSuccess:" + ttcIdsFetched + "超时task不做处理");
                        return;
                    }
                    AdLogger.info("VideofeedsAdapter", "获取ttcid excludeids超时 mIsGetTtcExcIdsTimeout:" + ttcIdsTimeout + " mIsGetTtcExcIdsSuccess:" + ttcIdsFetched);
                    ttcIdsTimeout = true;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * This runs on a plain thread and writes ttcIds, excludeIds and ttcIdsFetched. The main-thread
     * handler reads them later; the two flags are read and set under the adapter's lock.
     */
    public final class TtcFetchTask implements Runnable {
        @Override
        public final void run() {
            try {
                AdLogger.info("VideofeedsAdapter", "=====getTtcRunnable 开始获取 mTtcIds:" + ttcIds + "  mExcludes:" + excludeIds);
                // With no context or provider the ttc ids are not read, but the exclude ids still
                // are, and the request still follows.
                if (context != null) {
                    DatabaseProvider provider = DatabaseProvider.getInstance(context);
                    if (provider != null) {
                        TtcIdDao ttcIdDao = TtcIdDao.getInstance(provider);
                        ttcIdDao.init();
                        ttcIds = ttcIdDao.getTtcIds(unitId);
                    }
                }
                excludeIds = getExcludeIds();
                AdLogger.info("VideofeedsAdapter", "=====getTtcRunnable 获取完毕 mTtcIds:" + ttcIds + "  mExcludes:" + excludeIds);
                synchronized (VideoFeedsAdapter.this) {
                    if (ttcIdsTimeout) {
                        AdLogger.info("VideofeedsAdapter", "=====getTtcRunnable 获取ttcid和excludeids超时 mIsGetTtcExcIdsTimeout：" + ttcIdsTimeout + " mIsGetTtcExcIdsSuccess:" + ttcIdsFetched);
                        return;
                    }
                    AdLogger.info("VideofeedsAdapter", "=====getTtcRunnable 获取ttcid和excludeids没有超时 mIsGetTtcExcIdsTimeout:" + ttcIdsTimeout + " mIsGetTtcExcIdsSuccess:" + ttcIdsFetched);
                    // The check and the flag are taken under the adapter's lock, as in the timeout
                    // task, so only one of the two sends a message.
                    if (timeoutTask != null) {
                        AdLogger.info("VideofeedsAdapter", "=====getTtcRunnable 删除 获取ttcid的超时任务");
                        // Removing the callback stops a queued timeout from firing later. A
                        // timeout already waiting on the lock sees ttcIdsFetched set and does
                        // nothing.
                        handler.removeCallbacks(timeoutTask);
                    }
                    ttcIdsFetched = true;
                }
                AdLogger.info("VideofeedsAdapter", "=====getTtcRunnable 给handler发送消息 mTtcIds:" + ttcIds + "  mExcludes:" + excludeIds);
                // Message 1 makes the main thread call requestCampaigns with the ids just written.
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
