/*
 * Keeps one app-level settings object per process, loaded from a local settings table under the
 * "AP_SY" type and held in a static cache. isSettingsExpired goes through loadSettings, which
 * fills the cache from the database or falls back to default settings with a request time of zero.
 * fetchSettings asks the server for new settings. On success the response text is stored, parsed,
 * placed in the cache and saved to SettingsStore, and it drives adapter SDK start-up on a
 * background thread. The requesting flag, owned by the request callback, gates new requests.
 */
package com.anythink.core.settings;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.AdError;
import com.anythink.core.common.SettingsStore;
import com.anythink.core.common.base.CoreConstants;
import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.db.DatabaseHelper;
import com.anythink.core.common.db.SettingsDao;
import com.anythink.core.common.entity.SettingsRecord;
import com.anythink.core.common.net.SettingsCallback;
import com.anythink.core.common.net.SettingsRequest;
import com.anythink.core.common.utils.Log2;
import com.anythink.core.common.utils.PreferenceUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSettingManager {
    public static final String TAG = AppSettingManager.class.getSimpleName();
    private static AppSettingManager instance = null;
    /**
     * Shared by every manager instance and read without a lock by getCacheSizeLimit; volatile so
     * values written under the lock in loadSettings or the success callback are seen there.
     */
    private static volatile AppSettings cachedSettings = null;
    private Context context;
    /**
     * Set in onStart and cleared in onSuccess, onError and onFinish; fetchSettings checks it
     * before building a request.
     */
    private boolean requesting; // is request

    private AppSettingManager(Context context) {
        this.context = context;
        requesting = false;
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized AppSettingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSettingManager.class) {
                if (instance == null) {
                    instance = new AppSettingManager(context);
                }
            }
        }

        return instance;
    }

    private Context getContext() {
        return context;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public final boolean isSettingsExpired(final String appId) {
        boolean result = false;

        AppSettings settings = loadSettings(appId);

        if (settings != null) {
            long timeout = settings.getTimeoutMillis();
            long currentTime = System.currentTimeMillis();
            // Expired once the current time reaches request time plus timeout: request time 1000,
            // timeout 500 and now 1500 give a span of 0, so the result is true.
            long timespan = currentTime - (settings.getRequestTime() + timeout);
            result = timespan >= 0 ? true : false;
        } else {
            result = true;
        }

        if (result) {
            Log2.debug(TAG, "app Settings timeout or not exists");
        }

        return result;
    }

    /**
     * Reads the database only while the cache is empty; after that the cached object is returned
     * as is. Only the first record found is used, and its stored timestamp string becomes the
     * request time.
     */
    public final synchronized AppSettings loadSettings(final String appId) {


        // If an exception is thrown, for example by a bad timestamp in parseLong, the cache stays
        // unset. The method then returns default settings and the next call reads the database
        // again.
        try {

            if (cachedSettings == null) {

                // A null context, as passed to getInstance, is replaced by CoreManager's context
                // before the database is opened.
                if (context == null) {
                    context = CoreManager.getInstance().getContext();
                }

                SettingsDao settingsDao = SettingsDao.getInstance(DatabaseHelper.getInstance(context));

                AppSettings settings = null;

                List<SettingsRecord> settingsRecords = settingsDao.query(appId, "AP_SY");

                if (settingsRecords != null && settingsRecords.size() > 0) {
                    SettingsRecord settingsRecord = settingsRecords.get(0);

                    if (settingsRecord != null) {
                        settings = AppSettings.parse(settingsRecord.getData());
                        if (settings != null) {
                            settings.setRequestTime(Long.parseLong(settingsRecord.getTimestamp()));
                        }
                    }
                }

                cachedSettings = settings;

                // Defaults are used when there are no records, the first record is null or its
                // data does not parse.
                if (cachedSettings == null) {
                    cachedSettings = createDefaultSettings();
                }
            }
        } catch (Exception e) {
            return createDefaultSettings();
        }

        return cachedSettings;
    }

    public static long getCacheSizeLimit() {
        // Gives 50 * 1024 = 51200 when nothing is cached yet or the cached size is zero; reads
        // only the cache and never loads from the database.
        return cachedSettings == null || cachedSettings.getCacheSize() == 0 ? 50 * 1024L : cachedSettings.getCacheSize();
    }


    /**
     * Builds a new settings object marked isDefault, with request time 0 and config id "0",
     * resetting each group through its own method. A new object is built each call, so the one
     * returned from the catch in loadSettings is not cached.
     */
    private static AppSettings createDefaultSettings() {
        AppSettings defaultSettings = new AppSettings();

        defaultSettings.isDefault = true;
        defaultSettings.resetTimeout();
        defaultSettings.setConfigId("0");
        defaultSettings.setRequestTime(0L);
        defaultSettings.resetUploadSettings();
        defaultSettings.resetReportSettings();
        defaultSettings.resetNetworkSettings();
        defaultSettings.setExtraInfo("");
        defaultSettings.resetPrivacySettings();
        defaultSettings.resetCrashSettings();
        defaultSettings.setSessionInfo("");
        defaultSettings.resetAdapterSettings();
        defaultSettings.resetCacheSize();
        defaultSettings.resetDebugSettings();
        defaultSettings.resetLogSettings();

        return defaultSettings;
    }

    /**
     * Same lookup as the inner block of loadSettings, but without the cache or a catch: no records
     * gives null, and a bad timestamp throws NumberFormatException to the caller.
     */
    private static AppSettings querySettings(Context context, final String appId) {
        SettingsDao settingsDao = SettingsDao.getInstance(DatabaseHelper.getInstance(context));

        AppSettings settings = null;

        List<SettingsRecord> settingsRecords = settingsDao.query(appId, "AP_SY");

        if (settingsRecords != null && settingsRecords.size() > 0) {
            SettingsRecord settingsRecord = settingsRecords.get(0);

            if (settingsRecord != null) {
                settings = AppSettings.parse(settingsRecord.getData());
                if (settings != null) {
                    settings.setRequestTime(Long.parseLong(settingsRecord.getTimestamp()));
                }
            }
        }

        return settings;
    }

    /**
     * The raw response is saved before parsing, so the database keeps it even when parse returns
     * null; then null is returned and preferences are left alone. Parsed settings get the current
     * clock as their request time.
     */
    public static AppSettings saveSettings(Context context, final String appId, final String result) {
        SettingsDao settingsDao = SettingsDao.getInstance(DatabaseHelper.getInstance(context));

        settingsDao.save(appId, result, "AP_SY");

        AppSettings appSettings = AppSettings.parse(result);
        if (appSettings != null) {
            appSettings.setRequestTime(System.currentTimeMillis());

            // Copies the EU info of the new settings into shared preferences under "EU_INFO".
            PreferenceUtil.putString(context, CoreConstants.PREFERENCE_NAME, "EU_INFO", appSettings.getEuInfo());
        }

        return appSettings;
    }

    private void requestSettings(final String appId, final String placementId, final SettingsCallback callback) {
        if (!requesting) {
            SettingsRequest settingsRequest = new SettingsRequest(this.context, appId, placementId);
            settingsRequest.request(0, callback);
        }
    }

    public final void fetchSettings(final String appId, String placementId) {
        SettingsCallback appSettingCallback = new SettingsCallback() {
            @Override
            public final void onStart() {
                requesting = true;
            }

            @Override
            public final void onSuccess(Object object) {
                requesting = false;

                if (object != null) {
                    String appSettingResult = object.toString();

                    // A null parse clears the cache, so the next loadSettings goes back to the
                    // database. The cache is written under the lock that loadSettings holds.
                    synchronized (AppSettingManager.this) {
                        cachedSettings = AppSettingManager.saveSettings(context, appId, appSettingResult);
                    }

                    // When parsing failed the field is now null, and neither SettingsStore nor the
                    // adapters are touched.
                    if (cachedSettings != null) {
                        SettingsStore.getInstance(context).save(cachedSettings);
                        initAdapters(context, cachedSettings);
                    }

                } else {
                    // A null response leaves both the cache and the database as they were.
                    Log2.warn(TAG, "app strg f!");
                }
            }

            @Override
            public final void onError(String errorCode, AdError adError) {
                requesting = false;

                Log2.warn(TAG, "app strg f!" + errorCode);
            }

            @Override
            public final void onFinish() {
                requesting = false;
            }
        };

        // Skips the request while an earlier one has reported onStart and not yet finished.
        if (!requesting) {
            SettingsRequest settingsRequest = new SettingsRequest(context, appId, placementId);
            settingsRequest.request(0, appSettingCallback);
        }
    }

    /**
     * Does nothing for null settings or an empty adapter config; otherwise the work runs on
     * CoreManager's background thread, so this returns before any adapter is initialised.
     */
    public final void initAdapters(final Context context, final AppSettings settings) {
        if (settings != null) {
            String adapterConfig = settings.getAdapterConfig();

            if (!TextUtils.isEmpty(adapterConfig)) {
                CoreManager.getInstance();

                CoreManager.runOnBackgroundThread(new Runnable() {

                    @Override
                    public final void run() {
                        Object obj;

                        try {
                            // Each array entry holds a "content" string, parsed by MapParser, and
                            // an "adapter" array of class names; every class in one entry receives
                            // the same map.
                            JSONArray jsonArray = new JSONArray(settings.getAdapterConfig());

                            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String content = jsonObject.optString("content");

                                // An entry with empty content is skipped along with its adapters.
                                if (!TextUtils.isEmpty(content)) {
                                    Map<String, Object> contentMap = MapParser.parse(content);

                                    JSONArray adapters = jsonObject.optJSONArray("adapter");

                                    // A missing adapter array counts as length 0, so the entry
                                    // adds nothing.
                                    for (int j = 0, len = adapters == null ? 0 : adapters.length(); j < len; j++) {
                                        String adapter = adapters.getString(j);

                                        Class<?> adapterClass = null;

                                        // Each class has its own try. A class that is absent, has
                                        // no getInstance method or fails in initSDK is logged, and
                                        // the loop moves on to the next class.
                                        try {
                                            adapterClass = Class.forName(adapter); //根据类名  --> Class对象
                                            Method method = adapterClass.getDeclaredMethod("getInstance");// 获取该类的 getInstance 方法

                                            obj = method.invoke(null);// 调用该方法

                                            // Objects that are not ATInitMediation are ignored.
                                            if (obj instanceof ATInitMediation) {
                                                ((ATInitMediation) obj).initSDK(context, contentMap);
                                            }

                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Malformed JSON in the config or in an entry ends the whole loop;
                            // adapters already started stay initialised.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
