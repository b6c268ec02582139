/*
 * Stand-in for the com.anythink ad SDK's app settings (not served by the registry), read from the
 * settings server's JSON: "config_id", "timeout" (millis the settings stay fresh), "cache_size",
 * "eu_info", "adapters" (the networks to start: [{"content": "<json>", "adapter": [class...]}])
 * and "placements" (each placement's strategy, see MapParser). The groups of settings that the
 * stand-in has not (upload, report, network, crash, debug, log) reset to nothing.
 */
package com.anythink.core.settings;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppSettings {
    public static final long DEFAULT_TIMEOUT = 60 * 60 * 1000L;

    public boolean isDefault;
    private String configId;
    private long timeoutMillis = DEFAULT_TIMEOUT;
    private long requestTime;
    private long cacheSize;
    private String euInfo = "";
    private String adapterConfig = "";
    private JSONObject placements = new JSONObject();
    private String extraInfo = "";
    private String sessionInfo = "";

    /** The settings in the JSON text, or null when it is not a JSON object. */
    public static AppSettings parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AppSettings settings = new AppSettings();
            settings.configId = object.optString("config_id");
            settings.timeoutMillis = object.optLong("timeout", DEFAULT_TIMEOUT);
            settings.cacheSize = object.optLong("cache_size");
            settings.euInfo = object.optString("eu_info");
            JSONArray adapters = object.optJSONArray("adapters");
            settings.adapterConfig = adapters == null ? "" : adapters.toString();
            JSONObject placements = object.optJSONObject("placements");
            settings.placements = placements == null ? new JSONObject() : placements;
            return settings;
        } catch (Exception e) {
            return null;
        }
    }

    /** The strategy of a placement, or null when the settings name none. */
    public JSONObject getPlacement(String placementId) {
        return placements.optJSONObject(String.valueOf(placementId));
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getEuInfo() {
        return euInfo;
    }

    public String getAdapterConfig() {
        return adapterConfig;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void resetTimeout() {
        timeoutMillis = DEFAULT_TIMEOUT;
    }

    public void resetCacheSize() {
        cacheSize = 0;
    }

    public void resetPrivacySettings() {
        euInfo = "";
    }

    public void resetAdapterSettings() {
        adapterConfig = "";
        placements = new JSONObject();
    }

    public void resetUploadSettings() {
    }

    public void resetReportSettings() {
    }

    public void resetNetworkSettings() {
    }

    public void resetCrashSettings() {
    }

    public void resetDebugSettings() {
    }

    public void resetLogSettings() {
    }
}
