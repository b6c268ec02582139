/*
 * Loads one splash ad for a unit and calls the listener once, with either success or failure. A
 * cached campaign is used when caching is on and the request type allows it. Otherwise a network
 * load runs under a timeout posted on the main-thread handler. The first usable campaign in the
 * response has its resources fetched (zip package, HTML file, video, image) and is rendered into
 * the splash view's web view. Each resource callback goes through notifySuccess, which fires only
 * once the view reports every resource ready. The shared flags isCallbackDone and isNetworkLoad
 * decide whether an error falls back to the cache once or fails outright. config and splashView
 * must be set before load.
 */
package com.mintegral.msdk.splash.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iab.omid.library.mintegral.ScriptInjector;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.AppConstants;
import com.mintegral.msdk.base.common.display.DisplayInfoUtils;
import com.mintegral.msdk.base.common.image.ImageLoadListener;
import com.mintegral.msdk.base.common.image.ImageLoader;
import com.mintegral.msdk.base.common.net.params.ParamsHelper;
import com.mintegral.msdk.base.common.net.params.RequestParams;
import com.mintegral.msdk.base.common.path.PathHelper;
import com.mintegral.msdk.base.common.path.PathType;
import com.mintegral.msdk.base.common.report.EventReporter;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.AdLogger;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.base.utils.HtmlUtils;
import com.mintegral.msdk.base.utils.MraidScript;
import com.mintegral.msdk.base.utils.PackageUtils;
import com.mintegral.msdk.mtgjscommon.webview.WebViewListenerAdapter;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.splash.info.SplashEventBuilder;
import com.mintegral.msdk.splash.info.ids.SplashIdHelper;
import com.mintegral.msdk.splash.js.SplashJsBridge;
import com.mintegral.msdk.splash.js.SplashJsUtils;
import com.mintegral.msdk.splash.listener.SplashListener;
import com.mintegral.msdk.splash.net.HttpLoader;
import com.mintegral.msdk.splash.report.SplashReporter;
import com.mintegral.msdk.splash.view.MTGSplashView;
import com.mintegral.msdk.splash.view.MTGSplashWebview;
import com.mintegral.msdk.videocommon.download.DownloadManager;
import com.mintegral.msdk.videocommon.download.ZipManager;
import com.mintegral.msdk.videocommon.listener.VideoCacheListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 开屏加载直接通过该load方法
 */
public final class SplashLoadManager {
    /**
     * Tag used for every log line written by this class.
     */
    static String TAG = "SplashLoadManager";
    /**
     * Application context taken from the SDK controller at construction; a null value fails the
     * network load right away.
     */
    Context context;
    String unitId;
    private String placementId;
    private boolean skipEnabled;
    /**
     * Passed unchanged to the cache lookup and to the JS bridge.
     */
    private int template;
    /**
     * Width and height are sent as the "unit_size" parameter in the form width x height, for
     * example 1080x1920.
     */
    private int width;
    private int height;
    private MTGSplashView splashView;
    private SplashListener loadListener;
    /**
     * Zip and video listeners are kept in fields so that clearListeners can drop them.
     */
    private ZipManager.ZipCallback zipCacheListener;
    private VideoCacheListener videoCacheListener;
    /**
     * Token and request type of the current load; the timeout task and the handler's error branch
     * read these fields, not values captured at post time.
     */
    private String bidToken;
    private int requestType;
    private volatile boolean isCallbackDone;         // 成功或失败回调已触发
    /**
     * Set only when load goes to the network. handleLoadError clears it on the first error so that
     * the cache fallback is tried only once.
     */
    private boolean isNetworkLoad;         // 是否进行过网络请求
    private long timeout;                  // 请求超时时间
    private long configuredTimeout;        // 自定义超时时间
    /**
     * Read directly by load, so it must be set before load is called.
     */
    UnitSetting config;
    /**
     * Sent as the "offset" parameter. It grows by one after each network load that yields a
     * campaign and wraps to 0 past config.getMaxOffset(). With max 3 the values run 1, 2, 3, then
     * 4 > 3 resets it to 0.
     */
    int offset;
    /**
     * Taken from the last network response and sent with the next request; it is null before the
     * first response.
     */
    String sessionId;
    /**
     * 创建Handler，用于将子线程 异步资源回调到 主线程来回调
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Message codes: 1 means the zip is unpacked, so render it; 2 carries an error string; 3
        // means the video is cached. Resource callbacks may run off the main thread, so they post
        // here and all listener calls happen on the main looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // zip 解压成功 继续加载webview
                    int zipRequestType = msg.arg1;
                    if (msg.obj instanceof CampaignEx) {
                        CampaignEx campaign = (CampaignEx) msg.obj;
                        // The local resource path of the unpacked zip, looked up by the campaign's
                        // zip URL, becomes the address the web view loads.
                        String htmlZipPath = ZipManager.getInstance().getResourcePath(campaign.getAdZip());

                        renderWebView(htmlZipPath, campaign, zipRequestType);
                    }
                    break;
                case 2:
                    if (msg.obj instanceof String) {
                        // Uses the bidToken and requestType fields of the current load rather than
                        // anything carried in the message.
                        handleLoadError(msg.obj.toString(), bidToken, requestType);
                    }
                    break;
                case 3:
                    if (msg.obj instanceof CampaignEx) {
                        CampaignEx campaign = (CampaignEx) msg.obj;
                        // 成功回调
                        notifySuccess(campaign, requestType);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A customTimeoutValue of zero or less makes a normal load use config.getTimeout() instead.
     */
    public SplashLoadManager(String placementId, String unitId, long customTimeoutValue) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.configuredTimeout = customTimeoutValue;
        this.context = SdkController.getInstance().getContext();
    }

    public final void setConfig(UnitSetting config) {
        this.config = config;
    }

    public final void setSplashView(MTGSplashView splashView) {
        this.splashView = splashView;
    }

    public final void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public final void setTemplate(int template) {
        this.template = template;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Resets the one-shot callback flag so the same manager can load again. Request type 1 always
     * skips the cache lookup and goes to the network.
     */
    public final void load(final String token, int requestType) {
        isCallbackDone = false;
        this.bidToken = token;
        this.requestType = requestType;

        boolean isCacheEnabled = config.getCacheSwitch() == 1;
        boolean isCacheRequest = requestType != 1;

        if (isCacheEnabled && isCacheRequest) {
            // Cache-first path: a hit is handled like a fresh campaign, and no timeout is posted
            // for it.
            CampaignEx campaign = SplashCacheManager.getCachedCampaign(splashView, placementId, unitId, token, skipEnabled, template, false, false);
            if (campaign != null) {
                handleCampaign(campaign, requestType);
                return;
            }
        }

        // Marks that any later error may still fall back to the cache once.
        isNetworkLoad = true;

        // 计算超时时间
        if (requestType == 1) {
            // For request type 1 the first cache timeout is read as seconds. A list like [5, 10]
            // gives 5000 ms; a null or empty list gives 30000 ms.
            List<Integer> timeouts = config.getCacheTimeouts();
            if (timeouts != null && timeouts.size() > 0) {
                Integer timeOutS = timeouts.get(0);
                timeout = timeOutS * 1000;
            } else {
                timeout = 30 * 1000;
            }
        } else {
            // For other request types a positive custom timeout wins; otherwise the config timeout
            // is passed on unchanged as milliseconds.
            if (configuredTimeout <= 0) {
                timeout = config.getTimeout();
            } else {
                timeout = configuredTimeout;
            }
        }
        // The timeout is posted before the request starts. If no callback has fired by then,
        // timeoutTask routes "load timeout" through handleLoadError, which may still serve a
        // cached campaign.
        handler.postDelayed(timeoutTask, timeout);
        startNetworkLoad(token, requestType);
    }

    // 接口设置
    public final void setListener(SplashListener listener) {
        this.loadListener = listener;
    }

    /**
     * Afterwards notifySuccess and notifyFailure still update state, but no listener is called.
     */
    public final void clearListeners() {
        if (loadListener != null) {
            loadListener = null;
        }
        if (videoCacheListener != null) {
            videoCacheListener = null;
        }
        if (zipCacheListener != null) {
            zipCacheListener = null;
        }
    }

    // ====================== 核心发起网络请求 ======================

    private void startNetworkLoad(final String token, final int requestType) {
        // Any exception while building or sending the request ends in handleLoadError and resets
        // offset to 0.
        try {
            if (context == null) {
                handleLoadError("Context is null", token, requestType);
                return;
            }
            if (TextUtils.isEmpty(unitId)) {
                handleLoadError("UnitId is null", token, requestType);
                return;
            }

            AdLogger.info(TAG, "load 开始准备请求参数");
            //请求广告
            String appId = SdkController.getInstance().getAppId();
            String appKey = SdkController.getInstance().getAppKey();
            // The request signature is the MD5 of the app id joined directly to the app key.
            String sign = CommonMD5.getMD5(appId + appKey);
            RequestParams params = new RequestParams();

            final String displayInfo = DisplayInfoUtils.getDisplayInfo(this.unitId, "splash");
            final String ttcIds = SplashIdHelper.getTtcIds(context, this.unitId);
            final String excludeIds = SplashIdHelper.getExcludeIds(context, this.unitId);
            final String installIds = SplashIdHelper.getInstallIds();

            ParamsHelper.put(params, "app_id", appId);
            ParamsHelper.put(params, "unit_id", unitId);
            if (!TextUtils.isEmpty(placementId)) {
                ParamsHelper.put(params, MIntegralConstans.PLACEMENT_ID, placementId);
            }
            ParamsHelper.put(params, "sign", sign);
            ParamsHelper.put(params, "req_type", requestType + "");
            // Only one ad is requested. The ad type 297 sent below is the same value loadVideo
            // uses for the video cache.
            ParamsHelper.put(params, "ad_num", 1 + "");
            ParamsHelper.put(params, "tnum", 1 + "");
            ParamsHelper.put(params, "only_impression", "1");
            ParamsHelper.put(params, "ping_mode", "1");

            ParamsHelper.put(params, "ttc_ids", ttcIds);
            ParamsHelper.put(params, "display_info", displayInfo);
            ParamsHelper.put(params, "exclude_ids", excludeIds);
            ParamsHelper.put(params, "install_ids", installIds);
            ParamsHelper.put(params, "session_id", sessionId);
            ParamsHelper.put(params, "ad_type", 297 + "");
            ParamsHelper.put(params, "offset", offset + "");
            ParamsHelper.put(params, "unit_size", width + "x" + height);

            if (params == null) {
                AdLogger.info(TAG, "load 请求参数为空 load失败");
                handleLoadError("Load param is null", token, requestType);
                return;
            }

            String url = AppConstants.URL_LOAD;
            // A non-empty token switches to a bidding endpoint. For a token such as "a_b_c", the
            // second underscore-separated part "b" becomes the host prefix. A token without an
            // underscore, or one that throws while splitting, uses URL_HB_LOAD. An empty token
            // keeps URL_LOAD.
            if (params != null && !TextUtils.isEmpty(token)) {
                params.add("token", token);
                try {
                    String[] split = token.split("_");
                    if (split != null && split.length > 1) {
                        url = "https://" + split[1] + "-hb.loadserver.example/load";
                    } else {
                        url = AppConstants.URL_HB_LOAD;
                    }

                } catch (Exception e) {
                    url = AppConstants.URL_HB_LOAD;
                }
            }
            HttpLoader httpLoader = new HttpLoader(context);
            LoadCallback loadCallBack = new LoadCallback(this, requestType, token, requestType);
            loadCallBack.setToken(token);
            loadCallBack.unitId = unitId;
            // The response comes back through LoadCallback, which holds this manager.
            httpLoader.request(1, url, params, loadCallBack);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            handleLoadError("Load exception", token, requestType);
            offset = 0;
        }
    }

    /**
     * 处理网络请求返回的广告
     */
    void onCampaignLoaded(CampaignUnit unit, int requestType, String message, String token) {
        // Only the first ad of the response is considered. A response whose ad is filtered out
        // leaves an empty list and ends as "invalid  campaign".
        List<CampaignEx> list;
        if (unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
            list = new ArrayList<>();
            CampaignEx campaign = unit.getAds().get(0);
            campaign.setCampaignUnitId(unitId);
            // The campaign task is started for the first ad whether or not that ad passes the
            // filter below.
            new Thread(new CampaignTask(this, campaign)).start();
            sessionId = unit.getSessionId();
            // An ad is kept only if its offer type is not 99 and it carries a zip or HTML. If
            // wtick is not 1 and its package is already installed, it is kept only when
            // retargeting or reinstall is allowed.
            if (campaign.getOfferType() != 99
                    && (!TextUtils.isEmpty(campaign.getAdZip()) || !TextUtils.isEmpty(campaign.getAdHtml()))) {
                if (campaign.getWtick() != 1 && PackageUtils.isInstalled(context, campaign.getPackageName())) {
                    if (PackageUtils.isRetargeting(campaign) || PackageUtils.isReinstallAllowed(campaign)) {
                        list.add(campaign);
                    }
                } else {
                    list.add(campaign);
                }
            }
        } else {
            list = null;
        }
        if (list != null && list.size() > 0) {
            try {
                offset++;
                // A null config also resets offset, so without config it stays at 0 after every
                // load.
                if (config == null || offset > config.getMaxOffset()) {
                    AdLogger.info(TAG, "onload \u91cd\u7f6eoffset\u4e3a0");
                    offset = 0;
                }
                AdLogger.info(TAG, "onload \u7b97\u51fa \u4e0b\u6b21\u7684offset\u662f:" + offset);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            AdLogger.info(TAG, "onload load\u6210\u529f size:" + list.size());
            CampaignEx first = list.get(0);
            // 非模版 html 按 mraid 处理
            if (TextUtils.isEmpty(first.getAdZip())
                    && (TextUtils.isEmpty(first.getAdHtml()) || !first.getAdHtml().contains("<MTGTPLMARK>"))) {
                first.setHasMtgTplMark(false);
                first.setIsMraid(true);
            } else {
                first.setHasMtgTplMark(true);
                first.setIsMraid(false);
            }
            handleCampaign(first, requestType);
        } else {
            AdLogger.info(TAG,
                    "onload load\u5931\u8d25 \u8fd4\u56de\u7684compaign\u6ca1\u6709\u53ef\u4ee5\u7528\u7684");
            handleLoadError("invalid  campaign", token, requestType);
        }
    }

    /**
     * Package-visible so code outside this class, such as the load callback, can restart offset
     * rotation.
     */
    void resetOffset() {
        offset = 0;
    }

    // 超时 Runnable
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            handleLoadError("load timeout", bidToken, requestType);
        }
    };

    /**
     * Unlike the lookup in load, this one passes true as the first of the last two flags. With no
     * cached campaign, the original error message is reported.
     */
    private void fallbackToCache(String errorMsg, int requestType, String token) {
        CampaignEx cachedCampaign = SplashCacheManager.getCachedCampaign(splashView, placementId, unitId, token, skipEnabled, template, true, false);
        if (cachedCampaign != null) {
            AdLogger.debug(TAG, "load failed cache ");

            handleCampaign(cachedCampaign, requestType);
            return;
        }
        notifyFailure(errorMsg, requestType);
    }

    /**
     * Success is immediate only when the view already reports the campaign's resources as ready;
     * otherwise success waits for the resource callbacks started in loadResources.
     */
    private void handleCampaign(CampaignEx campaign, int requestType) {
        boolean ready = SplashCacheManager.isResourceReady(splashView, campaign);
        if (ready) {
            notifySuccess(campaign, requestType);
            return;
        }
        // 加载所有资源 等待资源加载好才回调
        loadResources(campaign, requestType);
    }

    /**
     * Only the first error after a network load tries the cache; every later error, or any error
     * on the cache path, goes straight to notifyFailure, which ignores it if a callback has
     * already fired.
     */
    void handleLoadError(String errorMsg, String token, int requestType) {
        if (isNetworkLoad) {
            isNetworkLoad = false;
            // 网络失败 尝试兜底
            fallbackToCache(errorMsg, requestType, token);
        } else {
            // 网络流程中事件
            notifyFailure(errorMsg, requestType);
        }
    }

    /**
     * 成功
     */
    private void notifySuccess(CampaignEx campaign, int requestType) {
        // Called by each resource callback. The readiness check makes it a no-op until every
        // required resource is ready. The isCallbackDone check lets only the first caller reach
        // the listener.
        boolean ready = SplashCacheManager.isResourceReady(splashView, campaign);
        if (!ready) {
            return;
        }
        if (isCallbackDone) {
            return;
        }
        cancelTimeout();
        if (isNetworkLoad) {
            // Only campaigns obtained while isNetworkLoad is still true are written to the cache;
            // a campaign served from the cache or the fallback is not cached again.
            SplashCacheManager.cacheCampaign(campaign, unitId);
        }
        isCallbackDone = true;
        if (loadListener != null) {
            loadListener.onLoadSuccess(campaign, requestType);
        }
    }

    /**
     * 失败
     */
    private void notifyFailure(String msg, int requestType) {
        // Shares the one-shot flag with notifySuccess, so after either callback later failures are
        // dropped silently.
        if (isCallbackDone) {
            return;
        }
        cancelTimeout();
        AdLogger.debug(TAG, "real failed ");

        isCallbackDone = true;
        if (loadListener != null) {
            loadListener.onLoadFailed(msg, requestType);
        }
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }
    // 下面广告加载资源方法 ===============================================

    /**
     * 加载资源，等待所有资源都准备好才回调成功
     */
    private void loadResources(final CampaignEx campaign, final int requestType) {
        // Readiness state from an earlier campaign is cleared first so that old flags cannot
        // satisfy notifySuccess for this campaign.
        splashView.clearResState();
        // All resource loads start without waiting on each other. Zip and HTML can each render the
        // web view, and video and image each report success when they finish.
        if (!TextUtils.isEmpty(campaign.getAdZip())) {
            // zip加载 成功后才会继续加载 html
            loadZip(campaign, requestType);
        }
        if (!TextUtils.isEmpty(campaign.getAdHtml())) {
            // html加载 成功后才会回回调 load 成功
            writeHtmlFile(campaign, requestType);
        }

        if (!TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
            loadVideo(campaign, requestType);
        }
        if (!TextUtils.isEmpty(campaign.getImageUrl())) {
            loadImage(campaign, requestType);
        }
    }

    /**
     * 加载zip包资源
     */
    private void loadZip(final CampaignEx campaign, final int requestType) {
        // ZipManager may call back on another thread, so both outcomes are posted to the main
        // handler as messages 1 and 2.
        zipCacheListener = new ZipManager.ZipCallback() {
            @Override
            public void onSuccess(String filePath) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = campaign;
                message.arg1 = requestType;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(String msg, String filePath) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = msg;
                handler.sendMessage(message);
            }
        };
        // 开始下载zip（异步）
        ZipManager.getInstance().load(campaign.getAdZip(), zipCacheListener);
    }

    /**
     * 加载图片资源
     */
    private void loadImage(final CampaignEx campaign, final int requestType) {
        // An image failure produces no callback here. The outcome is left to the other resources
        // and, on a network load, to the timeout.
        ImageLoader.getInstance(SdkController.getInstance().getContext()).load(campaign.getImageUrl(),
                new ImageLoadListener() {
                    @Override
                    public void onSuccessLoad(Bitmap bitmap, String s) {
                        // 图片下载好后 如果满足“所有条件”，就回调成功
                        notifySuccess(campaign, requestType);
                    }

                    @Override
                    public void onFailedLoad(String s, String s1) {
                        // 图片加载失败不处理
                    }
                });
    }

    /**
     * 加载html资源
     */
    private void writeHtmlFile(CampaignEx campaign, final int requestType) {
        // The stream stays null unless a new file is actually written. The catch and finally
        // blocks rely on this to tell whether a file was created.
        FileOutputStream htwr = null;
        File htmlFile = null;
        try {
            String finalHtml = campaign.getAdHtml();
            // After a first successful write, adHtml holds the absolute file path, so for a cached
            // campaign the existing file is used directly.
            htmlFile = new File(finalHtml);
            if (!htmlFile.exists()) {
                String htmlPath = PathHelper.getDir(PathType.MINTEGRAL_700_HTML);
                String adHtml = HtmlUtils.normalize(campaign.getAdHtml());
                // The file name is the MD5 of the normalized markup plus ".html", so identical
                // markup maps to the same file and is not written again. If the hash is empty, the
                // current time in milliseconds is used instead.
                String fileMD5 = CommonMD5.getMD5(adHtml);
                fileMD5 = TextUtils.isEmpty(fileMD5) ? String.valueOf(System
                        .currentTimeMillis()) : fileMD5;
                fileMD5 = fileMD5 + ".html";
                htmlFile = new File(htmlPath, fileMD5);
                if (!htmlFile.exists()) {
                    htwr = new FileOutputStream(htmlFile);

                    // The written page is the MRAID script in a script tag followed by the ad
                    // markup, with the measurement script content then injected into it.
                    StringBuilder sbb = new StringBuilder();
                    sbb.append("<script>").append(MraidScript.SCRIPT);
                    sbb.append("</script>").append(campaign.getAdHtml());
                    String content = sbb.toString();
                    String scriptContent = MIntegralConstans.OMID_JS_SERVICE_CONTENT;
                    String injectScriptContentIntoHtml = ScriptInjector
                            .injectScriptContentIntoHtml(scriptContent, content);

                    htwr.write(injectScriptContentIntoHtml.getBytes());
                    htwr.flush();
                }
            }
            // Report code "6" with an empty message marks a successful HTML preparation; the catch
            // block reports the same code with the exception message.
            EventReporter.reportCampaign(campaign, "", unitId, "6");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // On a write error the MRAID field is cleared and the error is reported. A file left
            // half written is removed, so the readability check below fails the load instead of
            // rendering it or keeping it for later loads.
            campaign.setMraid("");
            if (htwr != null) {
                htmlFile.delete();
            }
            EventReporter.reportCampaign(campaign, e.getMessage(), unitId, "6");
        } finally {
            if (htwr != null) {
                try {
                    htwr.close();
                } catch (Exception e) {
                    // A failed close counts as a load error, and rendering is skipped.
                    handleLoadError(e.getMessage(), bidToken, requestType);
                    return;
                }
            }
        }
        try {
            if (htmlFile.exists()
                    && htmlFile.isFile()
                    && htmlFile.canRead()) {
                // The campaign now points at the file path, and the web view receives it as a file
                // URL.
                campaign.setAdHtml(htmlFile.getAbsolutePath());
                String url = "file:////" + htmlFile.getAbsolutePath();
                // html 写入成功后才会继续渲染WebView
                renderWebView(url, campaign, requestType);
                return;
            }
            // Reached when the file is missing or unreadable, for example after the catch block
            // deleted a partly written file.
            handleLoadError("html file write failed", bidToken, requestType);
        } catch (Exception e) {
            handleLoadError(e.getMessage(), bidToken, requestType);
        }
    }

    /**
     * 加载视频资源
     */
    private void loadVideo(final CampaignEx campaign, final int requestType) {
        /*
         * video load listen
         */
        videoCacheListener = new VideoCacheListener() {

            @Override
            public void onVideoLoadSuccess(String msg) {

                // The view's video flag is set before posting, so notifySuccess on the main thread
                // sees the video as ready.
                splashView.setVideoReady(true);
                AdLogger.verbose(TAG, "========VIDEO SUC");
                Message message = Message.obtain();
                message.obj = campaign;
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onVideoLoadFail(String msg, String id) {
                splashView.setVideoReady(false);
                AdLogger.verbose(TAG, "========VIDEO FAI");
                Message message = Message.obtain();
                message.obj = msg;
                message.what = 2;
                handler.sendMessage(message);
            }
        };
        List<CampaignEx> videoList = new ArrayList<>();
        videoList.add(campaign);

        // The campaign is registered in the unit's video cache before checking readiness; an
        // already cached video reports success at once instead of starting a download.
        DownloadManager.getInstance().createUnitCache(context, unitId, videoList, 297, videoCacheListener);
        boolean videoCacheIsReady = DownloadManager.getInstance().isReady(297, unitId, campaign.isBidCampaign());
        if (!videoCacheIsReady) {
            DownloadManager.getInstance().load(unitId);
        } else {
            splashView.setVideoReady(true);
            notifySuccess(campaign, requestType);
        }
    }

    // ====================== 下面WebView渲染实现 ========================

    /**
     * 渲染WebView
     */
    private void renderWebView(final String urlOrPath, final CampaignEx campaign, final int requestType) {
        // Without a view or web view, rendering returns without any callback.
        if (splashView == null || splashView.getSplashWebview() == null) {
            return;
        }
        SplashEventBuilder builder = SplashEventBuilder.create()
                .setCampaignId(campaign.getId())
                .setRequestIdNotice(campaign.getRequestIdNotice())
                .setUnitId(unitId)
                .setBidCampaign(campaign.isBidCampaign());
        SplashReporter.reportLoadStart(builder, unitId);

        // A new bridge, holding this one campaign plus the skip and template settings, is attached
        // to the view before the page loads.
        final SplashJsBridge bridgeImpl = new SplashJsBridge(splashView.getContext(), placementId, unitId);
        // 初始化js-Bridge
        List<CampaignEx> list = new ArrayList<>();
        list.add(campaign);
        bridgeImpl.setCampaigns(list);
        bridgeImpl.setAllowSkip(skipEnabled ? 1 : 0);
        bridgeImpl.setTemplate(template);
        splashView.setSplashJSBridgeImpl(bridgeImpl);

        // Start time shared by every render report below, so each report measures from the moment
        // rendering began.
        long beginTime = System.currentTimeMillis();
        final MTGSplashWebview webview = splashView.getSplashWebview();
        webview.setWebViewListener(new WebViewListenerAdapter() {
            @Override
            public void readyState(WebView view, int progress) {
                // Progress 1 means the page is ready; any other value is reported as "readyState
                // 2" and routed through handleLoadError.
                if (progress == 1) {
                    super.readyState(view, progress);
                    // 渲染成功
                    AdLogger.debug("WindVaneWebView", "=========readyState");
                    // The H5 ready flag keeps readyState and onPageFinished from both reporting
                    // success for the same page.
                    if (!splashView.isH5Ready()) {
                        splashView.setH5Ready(true);
                        // 成功回调
                        notifySuccess(campaign, requestType);
                        reportEvent(campaign, "", 1);
                    }
                    SplashReporter.reportRender(SdkController.getInstance().getContext(), campaign,
                            unitId,
                            "",
                            beginTime,
                            1);
                } else {
                    handleLoadError("readyState 2", bidToken, requestType);
                    // readyState 错误
                    reportEvent(campaign, "readyState 2", 2);
                    SplashReporter.reportRender(SdkController.getInstance().getContext(), campaign,
                            unitId,
                            "readyState 2",
                            beginTime,
                            3);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleLoadError(description, bidToken, requestType);
                reportEvent(campaign, description, 2);
                SplashReporter.reportRender(
                        SdkController.getInstance().getContext()
                        , campaign
                        , unitId
                        , "error code:" + errorCode + description
                        , beginTime
                        , 3);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handleLoadError("onReceivedSslError:" + error.getUrl(), bidToken, requestType);

                reportEvent(campaign, "onReceivedSslError:" + error.getUrl(), 2);
                SplashReporter.reportRender(SdkController.getInstance().getContext()
                        , campaign
                        , unitId
                        , "error url:" + error.getUrl()
                        , beginTime
                        , 3);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AdLogger.debug("WindVaneWebView", "onPageFinished");
                // Template pages wait for readyState; only non-template pages count as ready when
                // loading finishes.
                if (!campaign.isHasMtgTplMark()) {   // 非我们模版才需要检测 PageFinished
                    AdLogger.debug("WindVaneWebView", "=======onPageFinished OK");
                    if (!splashView.isH5Ready()) {
                        splashView.setH5Ready(true);
                        // 成功回调
                        notifySuccess(campaign, requestType);
                        reportEvent(campaign, "", 1);
                    }
                    SplashReporter.reportRender(SdkController.getInstance().getContext()
                            , campaign
                            , unitId
                            , ""
                            , beginTime
                            , 1);
                }
                // Page-finished handling in the JS utilities runs for every page, whether or not
                // it is a template.
                SplashJsUtils.handlePageFinished(view);
            }
        });
        // A destroyed web view cannot load, so the attempt becomes a load error and a failed
        // render report.
        if (!webview.isDestoryed()) {
            AdLogger.debug(TAG, "=======开始渲染");
            webview.loadUrl(urlOrPath);        // 加载html 路径 开始渲染
        } else {
            handleLoadError("webview has destory", bidToken, requestType);
            SplashReporter.reportRender(SdkController.getInstance().getContext()
                    , campaign
                    , unitId
                    , "webview had destory"
                    , beginTime
                    , 3);
        }

    }

    /**
     * Status 1 is sent for success and 2 for failure. The event is sent under a fixed key together
     * with the campaign and unit ids.
     */
    private void reportEvent(final CampaignEx campaign, final String msg, int status) {
        SplashEventBuilder builder = SplashEventBuilder.create()
                .setCampaignId(campaign.getId())
                .setUnitId(unitId)
                .setRequestIdNotice(campaign.getRequestIdNotice())
                .setMessage(msg)
                .setResult(status)
                .setBidCampaign(campaign.isBidCampaign());
        if (builder != null) {
            builder.setKey("2000068");
            EventReporter.report(builder
                    .build()
                    , SdkController.getInstance().getContext(), unitId);
        }
    }
}
