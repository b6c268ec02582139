// Stand-in for the com.mintegral SDK's app settings (not in the tree): the defaults, or the values of
// a settings JSON object.
package com.mintegral.msdk.setting;

import org.json.JSONObject;

public class AppConfig {
    private long cacheExpireSec = 3600;
    private int cfc = 1;

    public static AppConfig parse(JSONObject json) {
        AppConfig config = new AppConfig();
        config.cacheExpireSec = json.optLong("cache_expire_sec", config.cacheExpireSec);
        config.cfc = json.optInt("cfc", config.cfc);
        return config;
    }

    public long getCacheExpireSec() {
        return cacheExpireSec;
    }

    public int getCfc() {
        return cfc;
    }
}
