// Stand-in for the com.mintegral SDK's unit settings (not in the tree): the defaults, or the values
// of a settings JSON object.
package com.mintegral.msdk.setting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UnitSetting {
    private String unitId;
    private int cacheSwitch = 1;
    private final List<Integer> cacheTimeouts = new ArrayList<>();
    private long timeout = 10000;
    private int maxOffset;
    private int apiRepNum = -2;
    private int acn = -2;

    public static UnitSetting createDefault(String unitId) {
        UnitSetting setting = new UnitSetting();
        setting.unitId = unitId;
        return setting;
    }

    /** The defaults overridden by the keys the JSON object holds. */
    public static UnitSetting parse(String unitId, JSONObject json) {
        UnitSetting setting = createDefault(unitId);
        setting.cacheSwitch = json.optInt("cache_switch", setting.cacheSwitch);
        setting.timeout = json.optLong("timeout", setting.timeout);
        setting.maxOffset = json.optInt("max_offset", setting.maxOffset);
        setting.apiRepNum = json.optInt("api_rep_num", setting.apiRepNum);
        setting.acn = json.optInt("acn", setting.acn);
        JSONArray timeouts = json.optJSONArray("cache_timeouts");
        for (int i = 0; timeouts != null && i < timeouts.length(); i++) {
            setting.cacheTimeouts.add(timeouts.optInt(i));
        }
        return setting;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getCacheSwitch() {
        return cacheSwitch;
    }

    /** Timeouts of cache requests, in seconds. */
    public List<Integer> getCacheTimeouts() {
        return cacheTimeouts;
    }

    /** Timeout of a load, in milliseconds. */
    public long getTimeout() {
        return timeout;
    }

    public int getMaxOffset() {
        return maxOffset;
    }

    public int getApiRepNum() {
        return apiRepNum;
    }

    public int getAcn() {
        return acn;
    }
}
