package gamelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import gamelib.api.AdsType;
import gamelib.api.Channel;
import gamelib.api.IAdsApi;
import gamelib.api.ISdkApi;
import gamelib.api.ISplashHook;
import gamelib.api.income.SettingViewHolder;
import gamelib.util.AudioSoundUtil;
import gamelib.util.IvbUtil;
import gamelib.util.OtherADS;

/**
 * Hub of the game library: the channel's start hands it its API object (the channel SDK, the
 * splash hooks and the ad implementation in one), and the game's activity starts the helpers here.
 */
public class GameApi {
    private static final String Tag = "GameApi";
    /** Delay before IvbUtil's invisible button is added to the game's screen. */
    private static final long IVB_DELAY = 2000;

    public static Application app;
    public static ISdkApi iSdkApi;
    public static ISplashHook splashHook;
    public static IAdsApi adsApi;
    public static Class<? extends Activity> splashClass;
    /** The game's activity, set by onActivityCreate. */
    public static Activity mActivity;
    /** The mute and volume overlay that the game shows. */
    public static SettingViewHolder settingViewHolder;

    /**
     * Stays 0 until initAd is called.
     */
    private static int adsCtr = 0;
    private static boolean proAdSwitch = true;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The one api object must implement all three interfaces, and it is stored under each type so
     * callers use only the part they need.
     */
    public static <T extends ISdkApi & ISplashHook & IAdsApi> void initLib(Application application, T api,
                                                                           Channel channel, Class<? extends Activity> splash) {
        app = application;
        iSdkApi = api;
        splashHook = api;
        adsApi = api;
        GameConfig.channel = channel;
        splashClass = splash;
        OtherADS.initOtherAdOnApp(application);
        // splash must not be null, since its name is read here.
        Log.e(Tag, "initLib " + channel + " " + splash.getName());
    }

    public static void onActivityCreate(Activity activity) {
        // Set before the helpers below start, so mActivity already points to this activity while
        // they run.
        mActivity = activity;
        OtherADS.initAdCtrSwitch(activity);
        OtherADS.initOtherAdOnActivity(activity);
        IvbUtil.initIvbs(activity, IVB_DELAY);
        AudioSoundUtil.init(activity, 2);
        AudioSoundUtil.load(activity, SettingViewHolder.music_name);
        // Replaced on every call, so a recreated activity gets its own overlay.
        settingViewHolder = new SettingViewHolder(activity);
    }

    /**
     * Keeps the ad-control level and switch, and makes the ads on the activity when the switch is on.
     */
    public static void initAd(Activity activity, int ctr, boolean proSwitch) {
        Log.e(Tag, "initAd ctr=" + ctr + " switch=" + proSwitch);
        // The level and switch are kept even when the switch is off; ads are created only when it
        // is on. The switch starts as true.
        adsCtr = ctr;
        proAdSwitch = proSwitch;
        if (proAdSwitch) {
            adsApi.initAds(activity);
        }
    }

    public static int getAdsCtr() {
        return adsCtr;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void showToast(final String msg) {
        // Posted to the main looper so callers on any thread can show a toast; it uses the
        // application context.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void postLoadAds(final AdsType type, long delayMillis) {
        // loadAds runs on the main thread after the delay, so adsApi must already be set by
        // initLib when it fires.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adsApi.loadAds(type);
            }
        }, delayMillis);
    }

    /**
     * The player has watched a rewarded video to its end.
     */
    public static void onRewardAdsSuccess() {
        // This method only logs.
        Log.e(Tag, "onRewardAdsSuccess");
    }
}
