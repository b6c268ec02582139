/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a placement's strategy, from
 * the app settings that the SDK runs with (SettingsStore; before the first fetch of a process, the
 * kept ones that AppSettingManager loads), or null when they name none.
 */
package com.anythink.core.settings;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.SettingsStore;

import org.json.JSONObject;

public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private Context context;

    public static SettingsManager getInstance(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public MapParser getSetting(String placementId) {
        AppSettings settings = SettingsStore.getInstance(context).get();
        if (settings == null) {
            settings = AppSettingManager.getInstance(context).loadSettings(ATSDK.appId);
        }
        JSONObject placement = settings == null ? null : settings.getPlacement(placementId);
        return placement == null ? null : new MapParser(placement);
    }
}
