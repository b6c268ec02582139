// Stand-in for the com.mintegral SDK's settings store (not in the tree). The SDK's settings download
// is not rebuilt: unit settings are saved here by whoever has them.
package com.mintegral.msdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    private final Map<String, UnitSetting> unitSettings = new ConcurrentHashMap<>();
    private final AppConfig defaultAppConfig = new AppConfig();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public void saveUnitSetting(String appId, UnitSetting setting) {
        unitSettings.put(appId + "_" + setting.getUnitId(), setting);
    }

    /** App settings come with the settings download, which is not rebuilt: there are none, and callers take the defaults. */
    public AppConfig getAppConfig(String appId) {
        return null;
    }

    public AppConfig getDefaultAppConfig() {
        return defaultAppConfig;
    }

    public UnitSetting getUnitSetting(String appId, String unitId) {
        return unitSettings.get(appId + "_" + unitId);
    }
}
