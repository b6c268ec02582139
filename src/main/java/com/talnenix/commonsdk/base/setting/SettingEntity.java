/*
 * Holds the settings response as plain getter and setter objects with no logic. The top level
 * carries api_version, an int status, a message and a DetailBean. The detail carries ids, a
 * session, an install scheme hash, an update time and a SettingBean. That in turn holds lists of
 * install schemes, app entries, units and segment maps. Apart from status, every leaf value is a
 * String, so readers must parse numeric and flag fields and treat any object or list as possibly
 * null.
 */
package com.talnenix.commonsdk.base.setting;

import java.util.List;

public class SettingEntity {
    private static final String TAG = "SettingEntity";

    private String api_version;
    /**
     * The only int field; it stays 0 when never set, which a reader cannot tell apart from a real
     * 0.
     */
    private int status;
    private String message;
    /**
     * Null when nothing was set, so any getDetail().getSetting() chain must check each step.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Per-response identifiers and timestamps, plus the setting tree in the setting field.
     */
    public static class DetailBean {
        private String log_id;
        private String session;
        private String group_id;
        private String install_scheme_hash;
        private String updateTime;

        private SettingBean setting;

        public SettingBean getSetting() {
            return setting;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getLog_id() {
            return log_id;
        }

        /**
         * The parameter is named group_id but is stored in log_id; group_id changes only through
         * setGroup_id.
         */
        public void setLog_id(String group_id) {
            this.log_id = group_id;
        }

        public String getInstall_scheme_hash() {
            return install_scheme_hash;
        }

        public void setInstall_scheme_hash(String install_scheme_hash) {
            this.install_scheme_hash = install_scheme_hash;
        }
    }

    /**
     * Each list may be null or empty, and nothing here sorts or deduplicates entries, so their
     * order is whatever was supplied.
     */
    public static class SettingBean {
        private List<InstallSchemeBean> install_scheme;
        private List<AppBean> app;
        private List<UnitBean> unit;
        private List<SegmentMap> segment;

        public List<InstallSchemeBean> getInstall_scheme() {
            return install_scheme;
        }

        public void setInstall_scheme(List<InstallSchemeBean> install_scheme) {
            this.install_scheme = install_scheme;
        }

        public List<AppBean> getApp() {
            return app;
        }

        public void setApp(List<AppBean> app) {
            this.app = app;
        }

        public List<UnitBean> getUnit() {
            return unit;
        }

        public void setUnit(List<UnitBean> unit) {
            this.unit = unit;
        }

        public List<SegmentMap> getSegment() {
            return segment;
        }

        public void setSegment(List<SegmentMap> segment) {
            this.segment = segment;
        }


    }

    /**
     * Wraps one list of key/value Segment entries. Its accessors are named getSegmentMapList and
     * setSegmentMapList while the field is segment_map. This matters to any tool that maps by
     * property name rather than by field.
     */
    public static class SegmentMap{
        private List<Segment> segment_map;

        public List<Segment> getSegmentMapList() {
            return segment_map;
        }

        public void setSegmentMapList(List<Segment> segment_map) {
            this.segment_map = segment_map;
        }
    }

    /**
     * A single string key/value pair; nothing prevents two entries sharing a key.
     */
    public static class Segment{
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Pairs a list of scheme keys with one scheme target string.
     */
    public static class InstallSchemeBean {
        private List<String> scheme_keys;
        private String scheme_target;

        public List<String> getScheme_keys() {
            return scheme_keys;
        }

        public void setScheme_keys(List<String> scheme_keys) {
            this.scheme_keys = scheme_keys;
        }

        public String getScheme_target() {
            return scheme_target;
        }

        public void setScheme_target(String scheme_target) {
            this.scheme_target = scheme_target;
        }
    }

    /**
     * Configuration for one app entry. cacheTimeS and requestTimeoutMs look numeric but are
     * Strings, so readers must handle null, empty or non-numeric text when parsing them.
     */
    public static class AppBean {
        private String sid;
        private String name;
        private String appID;
        private String appKey;
        private String appSecret;
        private String cacheTimeS;
        private String requestTimeoutMs;
        private String sdkPlatform;
        private String extra;
        /**
         * The values SettingConstans offers under the TIME_OUT_USER_CACHE names are "1" and "0",
         * also as strings.
         */
        private String timeout_use_cache;
        private String game_appid;
        private String game_appkey;
        private String game_appSecret;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getCacheTimeS() {
            return cacheTimeS;
        }

        public void setCacheTimeS(String cacheTimeS) {
            this.cacheTimeS = cacheTimeS;
        }

        public String getRequestTimeoutMs() {
            return requestTimeoutMs;
        }

        public void setRequestTimeoutMs(String requestTimeoutMs) {
            this.requestTimeoutMs = requestTimeoutMs;
        }

        public String getSdkPlatform() {
            return sdkPlatform;
        }

        public void setSdkPlatform(String sdkPlatform) {
            this.sdkPlatform = sdkPlatform;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTimeout_use_cache(String timeout_use_cache) {
            this.timeout_use_cache = timeout_use_cache;
        }

        public String getTimeout_use_cache() {
            return timeout_use_cache;
        }

        public String getGame_appid() {
            return game_appid;
        }

        public void setGame_appid(String game_appid) {
            this.game_appid = game_appid;
        }

        public String getGame_appkey() {
            return game_appkey;
        }

        public void setGame_appkey(String game_appkey) {
            this.game_appkey = game_appkey;
        }

        public String getGame_appSecret() {
            return game_appSecret;
        }

        public void setGame_appSecret(String game_appSecret) {
            this.game_appSecret = game_appSecret;
        }
    }

    /**
     * Configuration for one unit. status, adOrder and both intervals are Strings. SettingConstans
     * gives "1" or "0" for unit status, "1" for an open ad order and a long 0 as the default for
     * both intervals, so a reader must convert before comparing.
     */
    public static class UnitBean {
        private String sid;
        private String unitID;
        private String extra;
        private String name;
        private String adOrder;
        private String maxTimeInterval;
        private String minTimeInterval;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdOrder() {
            return adOrder;
        }

        public void setAdOrder(String adOrder) {
            this.adOrder = adOrder;
        }

        public String getMaxTimeInterval() {
            return maxTimeInterval;
        }

        public void setMaxTimeInterval(String maxTimeInterval) {
            this.maxTimeInterval = maxTimeInterval;
        }

        public String getMinTimeInterval() {
            return minTimeInterval;
        }

        public void setMinTimeInterval(String minTimeInterval) {
            this.minTimeInterval = minTimeInterval;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUnitID() {
            return unitID;
        }

        public void setUnitID(String unitID) {
            this.unitID = unitID;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
