package tencent.income;

/**
 * Ids of the channel's ads and the activity that follows the splash; TencentApi sets them.
 */
public class Constants {
    public static String ad_app_id;
    public static String ad_banner_pos_id;
    public static String ad_video_pos_id;
    public static String ad_splash_pos_id;
    public static String ad_inter_pos_id;
    /** The build sets none, so it has no native ad. */
    public static String ad_native_pos_id;
    /**
     * SplashActivity starts this after the splash ad, so it must be set by then.
     */
    public static Class<?> next_activity;
}
