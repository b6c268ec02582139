/*
 * Collects string constants that name request parameters and report data fields, along with a few
 * fixed values, so that callers refer to each wire name through one constant.
 * REQUEST_KEY_PARAMETER_* constants name request parameters, REPORT_DATA_KEY_* constants name
 * fields of report data, and SP_KEY_REQUSET_JPID stands apart from both groups. The class holds no
 * state and no behaviour; every member is a public static final String.
 */
package com.talnenix.commonsdk.base.net;

/**
 * Only constants are declared here, so the class is never instantiated for state; members are read
 * statically.
 */
public class RequestConstans {

    /**
     * Values mix snake_case and camelCase ("app_id", "adType"). Each constant is the literal key
     * string, so changing its case or spelling changes the key itself.
     */
    public static final String REQUEST_KEY_PARAMETER = "params";
    public static final String REQUEST_KEY_PARAMETER_TALNENIX_APP_ID = "app_id";
    public static final String REQUEST_KEY_PARAMETER_TOKEN = "token";
    public static final String REQUEST_KEY_PARAMETER_DEVIDS = "devids";
    public static final String REQUEST_KEY_PARAMETER_LANGUAGE = "language";
    public static final String REQUEST_KEY_PARAMETER_TIMESTAMP = "timestamp";
    public static final String REQUEST_KEY_PARAMETER_SESSION = "session";
    public static final String REQUEST_KEY_PARAMETER_SDK_VERSION = "sdk_version";
    public static final String REQUEST_KEY_PARAMETER_API_VERSION = "api_version";
    public static final String REQUEST_KEY_PARAMETER_PLATFORM = "platform";
    public static final String REQUEST_KEY_PARAMETER_CHANNEL_CALLBACK = "channel_callback";
    public static final String REQUEST_KEY_PARAMETER_SETTING_CATEGORY = "setting_category";
    public static final String REQUEST_KEY_PARAMETER_UA = "ua";
    public static final String REQUEST_KEY_PARAMETER_MODEL = "model";
    public static final String REQUEST_KEY_PARAMETER_BRAND = "brand";
    public static final String REQUEST_KEY_PARAMETER_CATEGORY = "category";
    public static final String REQUEST_KEY_PARAMETER_AD_TYPE = "adType";
    public static final String REQUEST_KEY_PARAMETER_CHANNEL = "channel";
    public static final String REQUEST_KEY_PARAMETER_APPVERSION = "appVersion";
    public static final String REQUEST_KEY_PARAMETER_APPVERSION_CODE = "appVersionCode";
    public static final String REQUEST_KEY_PARAMETER_APPNAME = "appName";
    public static final String REQUEST_KEY_PARAMETER_TIMEZONE = "timeZone";
    public static final String REQUEST_KEY_PARAMETER_PACKAGE_NAME = "packageName";
    public static final String REQUEST_KEY_PARAMETER_OSVERSION = "osVersion";
    public static final String REQUEST_KEY_PARAMETER_UPDATETIME = "updateTime";
    public static final String REQUEST_KEY_PARAMETER_NETWORK_TYPE = "networkType";
    /**
     * Same string as REPORT_DATA_KEY_REQ_ID. The two constants are independent, so editing one
     * leaves the other's key unchanged.
     */
    public static final String REQUEST_KEY_PARAMETER_REQ_ID = "reqId";
    public static final String REQUEST_KEY_PARAMETER_ADJUST_TRACK = "adjustTrack";
    public static final String REQUEST_KEY_PARAMETER_USER_CHANNEL = "user_channel";
    public static final String REQUEST_KEY_PARAMETER_USER_TYPE = "user_type";
    public static final String REQUEST_KEY_PARAMETER_INSTALL_HASH = "install_scheme_hash";
    /**
     * A fixed value rather than a key, declared next to the install hash key. Nothing in this file
     * pairs the two.
     */
    public static final String INSTALL_HASH_VALUE_DEF = "5a1a5708d28ac08882a418ffd58d6233";
    public static final String REQUEST_KEY_PARAMETER_INSTALL_TS = "install_ts";
    public static final String REQUEST_KEY_PARAMETER_EVENT_TYPE = "eventType";
    public static final String REQUEST_KEY_PARAMETER_EVENT_POSITION = "event_position";
    public static final String REQUEST_KEY_PARAMETER_EVENT_SORT = "event_sort";
    public static final String REQUEST_KEY_PARAMETER_EVENT_SESSION = "event_session";
    public static final String REQUEST_KEY_PARAMETER_EVENT_EXTRA = "event_extra";
    public static final String REQUEST_KEY_PARAMETER_EVENT_GAME_EXTRA = "game_extra";
    public static final String REQUEST_KEY_PARAMETER_DATA = "data";
    /**
     * Shares the value "reqId" with REQUEST_KEY_PARAMETER_REQ_ID but belongs to the report data
     * group.
     */
    public static final String REPORT_DATA_KEY_REQ_ID = "reqId";
    public static final String REPORT_DATA_KEY_SID = "sid";
    public static final String REPORT_DATA_KEY_STATE = "state";
    public static final String REPORT_DATA_KEY_MEDIATION_NAME = "mediation_name";
    public static final String REPORT_DATA_KEY_PLACEMENT_ID = "placementid";
    public static final String REPORT_DATA_KEY_GROUP_ID = "group_id";
    public static final String REPORT_DATA_KEY_C_GROUP_ID = "cgroup_id";
    public static final String REPORT_DATA_KEY_MEDIATION_APPID = "mediation_appid";
    public static final String REPORT_DATA_KEY_AD_ORDER = "ad_order";
    public static final String REPORT_DATA_KEY_AD_ORDER_NUMBER = "ad_order_number";
    public static final String REPORT_DATA_KEY_LOG_ID = "log_id";
    public static final String REPORT_DATA_KEY_RESULT = "result";
    public static final String REPORT_DATA_KEY_REASON = "reason";
    /**
     * This key and the next two follow the same short pattern ending in "Ms"; each is a distinct
     * field name.
     */
    public static final String REPORT_DATA_KEY_CET_MS = "cetMs";
    public static final String REPORT_DATA_KEY_CST_MS = "cstMs";
    public static final String REPORT_DATA_KEY_CTC_MS = "ctcMs";
    public static final String REPORT_DATA_KEY_MIN_TIME_INTERVAL = "min_time_interval";
    public static final String REPORT_DATA_KEY_MAX_TIME_INTERVAL = "max_time_interval";
    public static final String REPORT_DATA_KEY_TIME_DIFFERENT = "timeDifferent";
    public static final String REPORT_DATA_KEY_REQ_PATH = "reqPath";
    /**
     * The constant name is spelled as written here, and references must use that exact spelling.
     */
    public static final String SP_KEY_REQUSET_JPID = "request_jpid";

    /**
     * A separate key from REPORT_DATA_KEY_PLACEMENT_ID ("placementid"). The two strings differ in
     * case and content, so they name different fields.
     */
    public static final String REPORT_DATA_KEY_JP_PLACEMENT_ID = "JPCPlacementID";
    /**
     * A value, not a key. Its name resembles REQUEST_KEY_PARAMETER_PLATFORM, but this file does
     * not pair the two.
     */
    public static final String PLATFORM = "android";
}
