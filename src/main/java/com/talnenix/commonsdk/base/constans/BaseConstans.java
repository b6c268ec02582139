/*
 * Holds shared string constants for the SDK: key names for preferences and configuration, the
 * default API base URL, a debug switch, and the SDK and API version strings sent with requests.
 */
package com.talnenix.commonsdk.base.constans;

public class BaseConstans {

    public static String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME = "base_game_main_activity_class_name";
    public static String SP_FILE_NAME = "talnenix_sp";
    //api
    public static final String BASE_URL = "https://backend.example/";
    //配置文件中api地址的key, 没有配置时用BASE_URL
    public static String BASE_URL_KEY = "base_url";

    public static final boolean DEBUG = true;
    public static final String DEBUG_KEY = "debug";

    public static String APP_SETTING_NAME = "app_setting_name";
    public static String APP_SETTING_APPID = "app_setting_appid";

    public static String UNIT_SPLASH_SETTING_NAME = "unit_splash_setting_name";
    public static String UNIT_EXIT_SETTING_NAME = "unit_exit_setting_name";

    //app_setting value默认的Key
    public static String APP_SETTING_DEF_VALUE_KEY = "app_settting_def_key";

    public static String TIME_OUT_USE_CACHE = "time_out_use_cache";

    //渠道
    public static String UMENG_CHANNEL = "umeng_channel";

    /**
     * Both strings go out as sdk_version and api_version in the global settings request, so
     * changing either one changes what the backend receives.
     */
    public static String SDK_VERSION = "1.2.10";
    public static String API_VERSION = "1.0.3";
}
