/*
 * Stand-in for the com.anythink ad SDK (not served by the registry). Under this one name the SDK
 * has two things: parse() turns a JSON object into a map (a network's parameters), and an instance
 * is a placement's strategy from the app settings: {"auto_refresh": 0|1, "auto_refresh_time":
 * millis, "auto_play_mode": 0|1, "unit_groups": [{"adapter": class, "content": {network params},
 * "timeout": millis, "request_num": n}, ...]}, its unit groups tried in order.
 */
package com.anythink.core.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MapParser {
    private final JSONObject placement;

    MapParser(JSONObject placement) {
        this.placement = placement;
    }

    /** The JSON object's members (nested objects and arrays stay JSON); empty for bad JSON. */
    public static Map<String, Object> parse(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
        }
        return map;
    }

    /** The parameters that a unit group's network is loaded with (a new, mutable map). */
    public static Map<String, Object> buildServiceExtras(String placementId, UnitGroupInfo unitGroupInfo, String requestId) {
        Map<String, Object> extras = new HashMap<>(unitGroupInfo.getContent());
        extras.put("placement_id", placementId);
        extras.put("request_id", requestId);
        return extras;
    }

    public int getAutoPlayMode() {
        return placement.optInt("auto_play_mode");
    }

    public int getAutoRefresh() {
        return placement.optInt("auto_refresh");
    }

    public long getAutoRefreshTime() {
        return placement.optLong("auto_refresh_time");
    }

    public List<UnitGroupInfo> getUnitGroups() {
        List<UnitGroupInfo> unitGroups = new ArrayList<>();
        JSONArray array = placement.optJSONArray("unit_groups");
        for (int i = 0; array != null && i < array.length(); i++) {
            unitGroups.add(new UnitGroupInfo(array.optJSONObject(i)));
        }
        return unitGroups;
    }

    public static final class UnitGroupInfo {
        private final JSONObject unitGroup;

        UnitGroupInfo(JSONObject unitGroup) {
            this.unitGroup = unitGroup == null ? new JSONObject() : unitGroup;
        }

        public String getAdapterClass() {
            return unitGroup.optString("adapter");
        }

        public Map<String, Object> getContent() {
            return parse(unitGroup.optString("content"));
        }

        public long getTimeout() {
            return unitGroup.optLong("timeout");
        }

        public int getRequestNum() {
            return unitGroup.optInt("request_num", 1);
        }
    }
}
