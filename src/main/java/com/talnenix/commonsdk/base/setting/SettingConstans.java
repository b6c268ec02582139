/*
 * Shared constants for the settings layer: ad type names, default timings, SpUtils storage keys
 * and flag values written as "1"/"0" strings.
 */
package com.talnenix.commonsdk.base.setting;

public class SettingConstans {

    //插屏广告
    public final static String ADTYPE_INTERTITIAL = "intertitial";
    //激励视频广告
    public final static String ADTYPE_REWARDVIDEO = "rewardvideo";
    //开屏广告
    public final static String ADTYPE_SPLASH = "splash";
    //返回键弹窗广告
    public final static String ADTYPE_NATIVE_EXIT = "native_exit";
    //自渲染扩展广告
    public final static String ADTYPE_NATIVE = "native";
    //banner广告
    public final static String ADTYPE_BANNER = "banner";

    /**
     * 60 * 60 * 1000 = 3,600,000, one hour in milliseconds. It is computed in int, which it fits
     * easily, before widening to long.
     */
    public final static long SETTING_CATCH_TIME_DEF = 60 * 60 * 1000;
    public final static long SETTING_MAX_REQUEST_TIME = 4000;

    /**
     * Both interval defaults are 0, while USER_TYPE_DEF is the string "0", not a number.
     */
    public final static long SETTING_MIN_TIME_INTERVAL_DEF = 0;
    public final static long SETTING_MAX_TIME_INTERVAL_DEF = 0;
    public final static String USER_TYPE_DEF = "0";

    public final static String SP_KEY_SETTING_JSON = "setting_json";

    public final static String SP_KEY_APP_INSTALL_TIME = "app_install_time";
    public final static String SP_KEY_SAVE_SETTING_TIME = "save_setting_time";
    public final static String SP_KEY_INSTALL_HASH = "install_hash";
    public final static String SP_KEY_SETTING_REQUEST_SESSION = "setting_request_session";
    public final static String SP_KEY_SETTING_REQUSET_UPDATE_TIME = "setting_request_update_time";
    public final static String SP_KEY_SETTING_REQUSET_USER_TYPE = "setting_request_user_type";
    public final static String SP_KEY_SETTING_REQUSET_C_GROUP_ID = "setting_request_c_group_id";
    public final static String SP_KEY_SETTING_REQUSET_API_VERSION = "setting_request_api_version";
    /**
     * ReportRequestController reads this key for event_session and the update-time key above for
     * updateTime, both as strings.
     */
    public final static String SP_KEY_SETTING_REQUSET_EVENT_SESSION = "setting_request_event_session";


    public final static String SP_KEY_SETTING_UNIT_PRE_SHOW_TIME = "unit_pre_show_time";
    public final static String SP_KEY_SETTING_UNIT_SHOW_COUNT = "unit_show_count";

    public final static String S_ID_DEF = "0";
    public final static String TIME_OUT_USER_CACHE_YES = "1";
    public final static String TIME_OUT_USER_CACHE_NO = "0";

    public final static String SETTING_UNIT_STATUS_OPEN = "1";
    public final static String SETTING_UNIT_STATUS_CLOSE = "0";
    public final static String SETTING_ADORDER_OPEN = "1";


    public final static String SP_KEY_TALNENIX_APP_ID = "talnenix_app_id";
    /**
     * ReportRequestController reads this key. Empty content selects SP_KEY_ADJUST_CALLBACK_NO and
     * USER_CHANNEL_EMPTY, otherwise SP_KEY_ADJUST_CALLBACK_HAS. Despite their SP_KEY prefix, those
     * two are values sent as channel_callback, not storage keys.
     */
    public final static String SP_KEY_ADJUST_CALLBACK_JSON = "adjust_callback_json";

    public final static String SP_KEY_ADJUST_CALLBACK_HAS = "1";
    public final static String SP_KEY_ADJUST_CALLBACK_NO = "0";

    public final static String USER_CHANNEL_EMPTY = "notrecv";
}
