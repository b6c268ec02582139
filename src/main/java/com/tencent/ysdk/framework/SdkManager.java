/*
 * Holds process-wide SDK state behind a lazily created singleton and runs the one-time startup
 * sequence when the first activity is created. onCreate reads logging settings from an assets
 * file, loads the native library, and reads app ids and flags through Config. It then initialises
 * the platform, permission check, modules, cloud settings, stats upload, device id and ads, timing
 * each stage into a map that is handed to ThreadManager for upload. Later lifecycle calls keep the
 * current activity and pause time up to date and fan out to user, icon and browser helpers. Most
 * getters return fields filled during onCreate or delegate to PlatformManager.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.PlatformConfig;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.config.PermissionChecker;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.framework.verification.VerificationHelper;
import com.tencent.ysdk.framework.web.browser.BrowserHelper;
import com.tencent.ysdk.jni.NativeLib;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.util.PrefsUtil;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.ad.AdManager;
import com.tencent.ysdk.module.cloud.CloudSettingApi;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.UserTipsTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SdkManager {
    /**
     * Once non-empty, this resolved server URL is returned to every caller without further
     * lookups.
     */
    private static String cachedServerUrl;
    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile SdkManager instance;
    private Context appContext = null;
    /**
     * -1 until onCreate first runs, then 1 or 0 from the YSDK_ANTIADDICTION_SWITCH config switch.
     */
    private int antiAddictionSwitch = -1;
    private boolean debugEnabled = false;
    private boolean enabled = false;
    private String qqAppId = "";
    private Activity currentActivity = null;
    /**
     * Set during the first onCreate pass so later calls skip the startup sequence.
     */
    private boolean initialized = false;
    private boolean isDebuggable = false;
    private boolean isTestEnvironment = false;
    private String offerId = "";
    private String packageNameOverride;
    /**
     * Seconds, not milliseconds, since the epoch at the last forwarded pause.
     */
    private long pauseTimeSeconds = 0;
    private String wxAppId = "";

    /**
     * Epoch milliseconds when the first onCreate began; init_time_7 is measured from it.
     */
    static long initStartTime;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        // The unsynchronised check keeps later calls lock-free; the second check inside the lock
        // stops two threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs appContext, which onCreate sets; without it defaultValue is returned, but a missing
     * file, missing key or empty value yields an empty string rather than defaultValue.
     */
    private String readConfigFromAssets(String fileName, String key, String defaultValue) {
        String value = "";
        if (getAppContext() == null) {
            Logger.error("YSDK", "readConfigFromFile context is null");
            return defaultValue;
        }
        InputStream inputStream = null;
        try {
            inputStream = getAppContext().getResources().getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(inputStream);
            String property = properties.getProperty(key, value);
            if (property == null || property.length() == 0) {
                Logger.info("YSDK", "no key: " + key);
            } else {
                // Trimmed so surrounding spaces in the assets file do not leak into the value.
                value = property.trim();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            value = "";
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        return value;
    }

    private void initLog(Context context) {
        // Runs before Config.init, so logging reads its level and app id straight from the assets
        // file; the level falls back to "1" only when the context is missing.
        String logLevel = readConfigFromAssets("ysdkconf.ini", "YSDK_LOG_LEVEL", String.valueOf(1));
        String qqAppId = readConfigFromAssets("ysdkconf.ini", "QQ_APP_ID", "");
        Logger.init(context, qqAppId, logLevel);
    }

    private void logDebug(String message) {
        if (isDebugEnabled()) {
            Logger.info("YSDK_INIT", message);
        }
    }

    private void checkTestMode() {
        String serverUrl = getServerUrl();
        // Any server URL containing "test" marks a test environment; debug output can then also be
        // turned on by the YSDK_DEBUG switch if it was not already on.
        if (!StringUtil.isEmpty(serverUrl) && serverUrl.contains("test")) {
            Config.printAllConfig();
            this.isTestEnvironment = true;
            VerificationHelper.onTestServer(serverUrl);
            if (!this.debugEnabled) {
                this.debugEnabled = Config.isSwitchEnabled("YSDK_DEBUG", false);
            }
        }
    }

    private void loadNativeLibrary() {
        Logger.info("YSDK", "loadDefaultSo");
        try {
            System.loadLibrary("YSDK");
            Logger.info("YSDK", "YSDKSo module is OK");
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.info("YSDK", "YSDKSo module is bad");
        }
    }

    public Looper getLooper(int type) {
        return ThreadManager.getInstance().getLooper(type);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.info("YSDK_DOCTOR", "onActivityResult");
    }

    public void onCreate(Activity activity) {
        Logger.info("YSDK_DOCTOR", "onCreate start");
        // Recorded on every call, including repeats after initialisation.
        this.currentActivity = activity;
        Logger.info("YSDK", activity.toString());
        this.appContext = activity.getApplicationContext();
        if (!this.initialized) {
            Map hashMap = new HashMap();
            // Each stage below is timed as the gap between successive timestamps; e.g. start 1000,
            // native loaded 1040, config read 1100 gives init_time_1 "40" and init_time_2 "60".
            long startedAt = System.currentTimeMillis();
            initStartTime = startedAt;
            initLog(this.appContext);
            loadNativeLibrary();
            long nativeLoadedAt = System.currentTimeMillis();
            long hotStartTime = nativeLoadedAt - startedAt;
            hashMap.put("init_time_1", String.valueOf(hotStartTime));
            logDebug("STAT_INIT_TIME_HOT: " + String.valueOf(hotStartTime));
            // Reads the host app's manifest debuggable flag.
            this.isDebuggable = (this.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // Config must be initialised before the app ids, offer id and test-mode check read
            // from it.
            Config.init();
            this.qqAppId = Config.readConfig("QQ_APP_ID", "");
            this.wxAppId = Config.readConfig("WX_APP_ID", "");
            this.offerId = Config.readConfig("OFFER_ID", "");
            checkTestMode();
            Logger.info("YSDK", "YSDK Version:" + getSdkVersion());
            Logger.info("YSDK", "YSDK TAG:" + getSdkTag());
            Logger.info("YSDK", "YSDK SO:" + NativeLib.getVersion());
            long configReadAt = System.currentTimeMillis();
            long configTime = configReadAt - nativeLoadedAt;
            hashMap.put("init_time_2", String.valueOf(configTime));
            logDebug("STAT_INIT_TIME_CONFIG: " + configTime);
            PlatformManager.getInstance().init(activity);
            long platformReadyAt = System.currentTimeMillis();
            long platformTime = platformReadyAt - configReadAt;
            hashMap.put("init_time_3", String.valueOf(platformTime));
            logDebug("STAT_INIT_TIME_SERVER_GAME: " + platformTime);
            PermissionChecker.getInstance().check();
            long permissionsCheckedAt = System.currentTimeMillis();
            long permissionTime = permissionsCheckedAt - platformReadyAt;
            hashMap.put("init_time_4", String.valueOf(permissionTime));
            logDebug("STAT_INIT_TIME_PERMISSION: " + permissionTime);
            ModuleManager.getInstance().init();
            long modulesInitAt = System.currentTimeMillis();
            // This stage is logged but not added to the stats map.
            logDebug("\u6a21\u5757\u7ba1\u7406\u521d\u59cb\u5316: " + (modulesInitAt - permissionsCheckedAt));
            ModuleManager.getInstance().checkConfigs();
            long configsCheckedAt = System.currentTimeMillis();
            long moduleCheckTime = configsCheckedAt - modulesInitAt;
            hashMap.put("init_time_5", String.valueOf(moduleCheckTime));
            logDebug("\u5404\u6a21\u5757\u914d\u7f6e\u68c0\u67e5: " + moduleCheckTime);
            CloudSettingApi.pullCloudSettings(CloudSettingApi.PULL_CLOUD_SCENE_START);
            this.initialized = true;
            long cloudPulledAt = System.currentTimeMillis();
            long cloudTime = cloudPulledAt - configsCheckedAt;
            hashMap.put("init_time_6", String.valueOf(cloudTime));
            logDebug("STAT_INIT_TIME_CLOUD: " + cloudTime);
            // init_time_7 is the total since initStartTime, so it spans the six recorded stages
            // plus the unrecorded module init stage.
            hashMap.put("init_time_7", String.valueOf(System.currentTimeMillis() - initStartTime));
            // The collected timings are passed to ThreadManager instead of being uploaded inline.
            ThreadManager.getInstance().submit(new InitStatUploadTask(this, hashMap));
            long statSubmittedAt = System.currentTimeMillis();
            logDebug("data upload: " + (statSubmittedAt - cloudPulledAt));
            DeviceInfo.loadOaid();
            long oaidLoadedAt = System.currentTimeMillis();
            logDebug("getOAID: " + (oaidLoadedAt - statSubmittedAt));
            AdManager.getInstance().init();
            logDebug("ADManager: " + String.valueOf(System.currentTimeMillis() - oaidLoadedAt));
        } else {
            Logger.info("YSDK", "YSDK has been initialized:");
        }
        // These steps run on every call, whether or not initialisation already happened.
        long tipsStartedAt = System.currentTimeMillis();
        TaskManager.getInstance().addTask(new UserTipsTask());
        if (isDebugEnabled()) {
            VerificationHelper.checkDebug();
        }
        VerificationHelper.check();
        logDebug("UserTips : " + (System.currentTimeMillis() - tipsStartedAt));
        // Re-read on every call, so the next onCreate picks up a change in the config switch.
        boolean isSwitchEnabled = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false);
        this.antiAddictionSwitch = isSwitchEnabled ? 1 : 0;
        Log.d("YSDK", "onCreate end");
    }

    public void handleIntent(Intent intent) {
        Logger.info("YSDK_DOCTOR", "handleIntent");
        // When checkWXCallBack returns true the intent stops there; otherwise it goes to UserApi.
        if (!ShareApi.getInstance().checkWXCallBack(intent)) {
            UserApi.getInstance().handleIntent(intent);
        }
    }

    public boolean isAppInstalled(ePlatform eplatform) {
        String packageName;
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        // Maps each supported platform to its client package name; any other platform, or a
        // missing context, gives false.
        if (eplatform == ePlatform.WX) {
            packageName = "com.tencent.mm";
        } else if (eplatform == ePlatform.QQ) {
            packageName = "com.tencent.mobileqq";
        } else if (eplatform == ePlatform.MyApp) {
            packageName = "com.tencent.android.qqdownloader";
        } else {
            return false;
        }
        return ApkUtils.isPackageInstalled(context, packageName);
    }

    public boolean isSupported(String feature) {
        return PlatformManager.getInstance().isSupported(feature);
    }

    public String getSdkVersion() {
        return "1.7.6";
    }

    public String getAppVersion(ePlatform eplatform) {
        String packageName;
        Context context = getAppContext();
        if (context == null) {
            return "";
        }
        // Same mapping as isAppInstalled; an unsupported platform or a missing context gives an
        // empty string.
        if (eplatform == ePlatform.WX) {
            packageName = "com.tencent.mm";
        } else if (eplatform == ePlatform.QQ) {
            packageName = "com.tencent.mobileqq";
        } else if (eplatform == ePlatform.MyApp) {
            packageName = "com.tencent.android.qqdownloader";
        } else {
            return "";
        }
        return ApkUtils.getVersionNameOf(context, packageName);
    }

    public void onPause(Activity activity) {
        Logger.info("YSDK_DOCTOR", "onPause:" + activity.toString());
        // Integer division drops the milliseconds, e.g. 5,999 ms becomes 5 s.
        this.pauseTimeSeconds = System.currentTimeMillis() / 1000;
        UserApi.getInstance().onPause(activity);
        IconApi.getInstance().onPause(activity);
        BrowserHelper.onPause();

    }

    public String getSdkTag() {
        return "Tag_YSDK_1.7.6.b-6067d1cb593542dbad2ffb6aab6a62af_0c47cb8";
    }

    public void onResume(Activity activity) {
        Logger.info("YSDK_DOCTOR", "onResume:" + activity.toString());
        this.currentActivity = activity;
        UserApi.getInstance().onResume(activity);
        IconApi.getInstance().onResume(activity);
        BrowserHelper.onResume();
    }

    public void onDestroy(Activity activity) {
        Logger.info("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
        // Cleared only when the destroyed activity is the one currently held, so destroying an
        // older activity does not drop a newer one recorded by onResume.
        if (getCurrentActivity() != null && getCurrentActivity().equals(activity)) {
            this.currentActivity = null;
        }
        IconApi.getInstance().onDestroy(activity);
    }

    public boolean isTestMode() {
        return this.isTestEnvironment;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public void refreshCloudSettings() {
        // Uses the same pull scene as the startup pull in onCreate.
        CloudSettingApi.pullCloudSettings(CloudSettingApi.PULL_CLOUD_SCENE_START);
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public String getPlatformKey() {
        return PlatformManager.getInstance().getPlatformKey();
    }

    public int getPlatformCode() {
        return PlatformManager.getInstance().getPlatformCode();
    }

    public String getPlatformToken() {
        return PlatformManager.getInstance().getPlatformToken();
    }

    public PlatformConfig getPlatformConfig() {
        return PlatformManager.getInstance().getPlatformConfig();
    }

    public String getOfferId() {
        return this.offerId;
    }

    public int getAntiAddictionSwitch() {
        return this.antiAddictionSwitch;
    }

    public String getServerUrl() {
        if (!TextUtils.isEmpty(cachedServerUrl)) {
            return cachedServerUrl;
        }
        // A domain stored in preferences is kept only when it is one of the two accepted gateway
        // values checked below.
        Object storedDomain = PrefsUtil.get("key_debug_http_domain", "");
        if (storedDomain instanceof String) {
            cachedServerUrl = (String) storedDomain;
        }
        // A stored preference that is not a String leaves cachedServerUrl null; it then falls back
        // to the config like any other value.
        if (!"https://gateway.example".equals(cachedServerUrl) && !"https://gateway-test.example".equals(cachedServerUrl)) {
            // Otherwise the URL comes from the YSDK_URL config entry; if that is empty too, the
            // next call repeats the whole lookup.
            cachedServerUrl = Config.readConfig("YSDK_URL", "");
        }
        return cachedServerUrl;
    }

    public long getPauseTime() {
        return this.pauseTimeSeconds;
    }

    public String getQqAppId() {
        return this.qqAppId;
    }

    public String getWxAppId() {
        return this.wxAppId;
    }

    public String getPackageName() {
        // Falls back to the application context's package name, which needs onCreate to have set
        // the context first.
        if (!TextUtils.isEmpty(this.packageNameOverride)) {
            return this.packageNameOverride;
        }
        return getInstance().getAppContext().getPackageName();
    }
}
