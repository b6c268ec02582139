package com.tencent.ysdk.framework.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.util.PrefsUtil;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's store of cloud settings (not in the tree): keeps the last pulled
 * configuration and the user it was pulled for in the SDK's preferences.
 */
public class ConfigManager {
    public static final String KEY_CONFIG = "cloud_config";
    public static final String KEY_PLATFORM = "cloud_config_platform";
    public static final String KEY_OPEN_ID = "cloud_config_openid";
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void saveUserConfig(int platform, String openId) {
        SharedPreferences.Editor editor = prefs();
        if (editor != null) {
            editor.putInt(KEY_PLATFORM, platform).putString(KEY_OPEN_ID, openId == null ? "" : openId).apply();
        }
    }

    public void saveConfig(String config) {
        SharedPreferences.Editor editor = prefs();
        if (editor != null) {
            editor.putString(KEY_CONFIG, config).apply();
        }
    }

    /** The object under this name in the last pulled configuration; empty when there is none. */
    public JSONObject getSection(String name) {
        try {
            JSONObject section = new JSONObject(String.valueOf(PrefsUtil.get(KEY_CONFIG, "{}"))).optJSONObject(name);
            return section == null ? new JSONObject() : section;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private SharedPreferences.Editor prefs() {
        Context context = SdkManager.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE).edit();
    }
}
