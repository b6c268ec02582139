/*
 * Forwards ad requests to one adapter object that is chosen at runtime by the configured platform
 * name and driven entirely by reflection. init resolves the platform and third-party app ID from
 * SettingController, loads the matching adapter class and keeps both the class and the instance;
 * the banner, interstitial, reward, native and exit-ad methods then call matching methods on that
 * instance, translating unit names to third-party IDs where the adapter takes one. Init, load,
 * align and listener calls made before SettingController.mSDKHasInit turns true are saved in
 * fields and replayed by the SDKInitListener registered in the constructor. Readiness checks pass
 * through ShowADController's strategy, and AdActionReport receives load, show and readiness
 * reports.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.Gravity;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.constans.SDKPlatformConstans;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.talnenix.commonsdk.base.listenerImpl.MyRewardListenerImpl;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.report.base.ReportConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.show.ShowAdListenerImpl;
import com.talnenix.commonsdk.base.utils.CheckUtils;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.CommonUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.coresdk.listener.InitAdapterListener;
import com.talnenix.coresdk.listener.SDKInitListener;

import java.lang.reflect.Method;

/**
 * One instance holds all the state, and no field is synchronized. Most public methods post their
 * work with runOnUiThread, but the isReady* methods and destroyReward write fields on the caller's
 * thread. Every adapter call is looked up with getDeclaredMethod, which skips inherited methods.
 * The adapter class must therefore declare each method itself, with exactly the parameter types
 * used here, and it must be callable without setAccessible. A failed lookup or invoke is caught
 * and printed, and the call then has no effect.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * setBannerAlign maps only this value to Gravity.TOP. BANNER_BOTTOM_34 and every other value
     * end up as Gravity.BOTTOM, because they fail the equality test against this constant.
     */
    public static final int BANNER_TOP_10 = 10;

    public static final int BANNER_BOTTOM_34 = 34;

    //sp是否已经调用过adjust
    public static final String SP_ADJUST_HAS_CALLBACK = "adjust_has_callback";

    //激励视频广告是否已经加载到缓存里，可以展示了
    private boolean isReadyReard = false;

    /**
     * Readiness results of the native, banner and interstitial checks; isReadyReard holds the
     * reward result. There is one field per ad type, not one per unit name, so each field holds
     * the answer of the most recent check for that type. Each check resets its field to false and
     * lets a strategy callback overwrite it before the field is returned.
     */
    private boolean mIsReadyNative = false;

    private boolean mIsReadyBanner = false;

    private boolean mIsReadyInstertitial = false;

    /*广告sdk反射的类*/
    private Class mAdapterCLZ;
    /*具体广告sdk实现的对象*/
    private Object mADAdapterObject;

    /**
     * Last activity passed to almost any public method. The replay in the constructor, the
     * early-return test in initAdapterInstance and the strategy checks all read it, so whichever
     * call ran last decides which activity they use.
     */
    private Activity mActivity;

    /**
     * Listener saved by a deferred init call and handed back to init on replay. On that replay it
     * receives the app and unit extra strings after the adapter step has run.
     */
    private InitAdapterListener mAdapterInitListener;
    //批报的类
    private AdActionReport mAdActionReport;

    /**
     * Taken once in the constructor and used for every third-party ID lookup. It also serves some
     * of the mSDKHasInit checks, while other checks read SettingController.getInstance() directly.
     */
    private SettingController mSettingController;


    //未初始化的时候 调用init init回来后 在继续执行init
    /*init*/
    private boolean mInvokeInit;
    /**
     * Arguments of the deferred init, read only by the replay in the constructor. The app ID
     * argument is not saved.
     */
    private String mUserType;
    private String mInitUnitName;

    /*banner相关*/
    private boolean mInvokeInitBanner;
    /**
     * Banner unit name shared by initBanner, loadBanner and setBannerListener when they defer.
     * Each of them overwrites it, so all three banner replays use the name from the last deferred
     * banner call. Example: initBanner(a, "u1", 1) followed by loadBanner(a, 10, "u2", p), both
     * before initialisation, makes both replays use "u2".
     */
    private String mBannerUnitID;
    /**
     * Raw position from a deferred initBanner. It is converted to a Gravity only on replay, where
     * 1 means top.
     */
    private int mBannerPosition;
    private boolean mInvokeLoadBanner;
    /**
     * Arguments of a deferred loadBanner, passed back unchanged on replay. Unlike mBannerPosition,
     * the align value goes to the adapter without any Gravity mapping.
     */
    private int mLoadBannerAlign;
    private String mLoadBannerPosition;
    private boolean mInvokeSetBannerAlign;
    /**
     * Raw align from a deferred setBannerAlign. It is mapped on replay through the BANNER_TOP_10
     * test.
     */
    private int mBannerAlign;

    /*插屏相关*/
    private boolean mInvokeInitInters;
    /**
     * Interstitial unit name shared by deferred initInterstitial, loadInterstitial and
     * setInterstitialListener calls; the last of them sets the name used by all three replays.
     */
    private String mIntersUnitID;

    /*激励相关*/
    private boolean mInvokeInitReward;
    /**
     * Reward unit name shared by deferred initReward, loadReward and setRewardListener calls; the
     * latest of them wins for every reward replay.
     */
    private String mRewardUnitID;


    /*native相关*/
    private boolean mInvokeInitNative;
    /**
     * Native unit name shared by deferred initNative, loadNative and setNativeListener calls; the
     * most recent one is used for all native replays.
     */
    private String mNativeUnitID;
    /**
     * Deferred-load flags, each set by the matching load method while the SDK is uninitialised.
     * The replay runs every load after all the init calls, so the adapter has already received the
     * unit's init before its load.
     */
    private boolean mInvokeLoadNative;
    private boolean mInvokeLoadInters;
    private boolean mInvokeLoadReward;

    /**
     * Caller listeners saved before SDK initialisation. Replay is keyed on these being non-null
     * rather than on a flag, so a null listener passed early is never replayed. They are stored
     * unwrapped and are wrapped in MyAdListenerImpl or MyRewardListenerImpl only when handed to
     * the adapter.
     */
    private MyAdListener mNativeAdListener;
    private MyAdListener mBannerAdListener;
    private MyAdListener mIntersAdListener;
    private MyRewardListener mRewardAdListener;


    /**
     * Takes the settings singleton and registers the replay listener. Every AdManager built this
     * way therefore replays its own deferred calls when the SDK reports success.
     */
    public AdManager() {
        mSettingController = SettingController.getInstance();
        // The replay order is init first, then the four init calls, then loadBanner,
        // setBannerAlign and the other loads, then the listeners. init must come first because it
        // creates mADAdapterObject, and every later call returns early without that object.
        // Activity.runOnUiThread runs an action at once when already on the UI thread and
        // otherwise queues it behind earlier posts, so this order holds either way.
        MyApplicationManager.getInstance().setSDKInitListener(new SDKInitListener() {
            @Override
            public void initSuccess() {
                // All replays share one try block. A throw from any step ends the replay and skips
                // every step after it, for example mActivity still being null when a method calls
                // activity.runOnUiThread.
                try {

                    /*init*/
                    if (mInvokeInit) {
                        LogUtils.e(TAG, "===============AdManager sdk初始化成功 回调里 执行init");
                        // The app ID argument is empty here because init reads the third-party app
                        // ID from SettingController and never uses its talnenixAppID parameter.
                        init(mActivity, "", mUserType, mInitUnitName, mAdapterInitListener);
                    }
                    /*banner*/
                    if (mInvokeInitBanner) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initBanner");
                        // The saved raw position is passed, so initBanner applies its own
                        // 1-means-top mapping on replay.
                        initBanner(mActivity, mBannerUnitID, mBannerPosition);
                    }
                    if (mInvokeInitNative) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initNative");
                        initNative(mActivity, mNativeUnitID);
                    }
                    if (mInvokeInitInters) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initInterstitial");
                        initInterstitial(mActivity, mIntersUnitID);
                    }
                    if (mInvokeInitReward) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initReward");
                        initReward(mActivity, mRewardUnitID);
                    }

                    if (mInvokeLoadBanner) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadBanner");
                        // The replay passes the align and position that the first call used.
                        loadBanner(mActivity, mLoadBannerAlign, mBannerUnitID, mLoadBannerPosition);
                    }
                    if (mInvokeSetBannerAlign) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setBannerAlign");
                        // Placed after loadBanner, so a deferred align call reaches the adapter
                        // after the deferred load call.
                        setBannerAlign(mActivity, mBannerAlign);
                    }
                    if (mInvokeLoadNative) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadNative");
                        loadNative(mActivity, mNativeUnitID);
                    }
                    if (mInvokeLoadInters) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadInterstitial");
                        loadInterstitial(mActivity, mIntersUnitID);
                    }
                    if (mInvokeLoadReward) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadReward");
                        loadReward(mActivity, mRewardUnitID);
                    }

                    // Listeners are attached last, after the loads have been queued. Each one uses
                    // the unit name saved by the latest deferred call of its ad type.
                    if (mNativeAdListener != null) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setNativeListener");
                        setNativeListener(mActivity, mNativeUnitID, mNativeAdListener);
                    }
                    if (mBannerAdListener != null) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setBannerListener");
                        setBannerListener(mActivity, mBannerUnitID, mBannerAdListener);
                    }

                    if (mIntersAdListener != null) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setIntersListener");
                        setInterstitialListener(mActivity, mIntersUnitID, mIntersAdListener);
                    }

                    if (mRewardAdListener != null) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setRewardAdListener");
                        setRewardListener(mActivity, mRewardUnitID, mRewardAdListener);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化广告sdk实现类的实例
     *
     * @param activity
     * @param adapterClassName
     * @param talnenixAppID
     * @return
     */
    private boolean initAdapterInstance(String adapterClassName, Activity activity, String talnenixAppID) {
        // This variable stays false. Every success path returns true directly, and only a caught
        // Throwable falls through to return it.
        boolean isSucess = false;
        try {
            // Reuses the loaded adapter when the caller passes no activity or the same activity as
            // mActivity. init assigns mActivity only after this call, so a later init with a
            // different activity creates and initialises a fresh adapter instance.
            if ((mADAdapterObject != null) && (activity == null || activity == mActivity)) {
                return true;
            }
            // Loads the properties through the activity before any adapter code runs.
            TalnenixPropertiesUtils.getInstance().initProperties(activity);
            mAdapterCLZ = Class.forName(adapterClassName);
            // initAd(Activity, String) is looked up before newInstance, so a class without that
            // declared method fails before any object is built. By that point mAdapterCLZ has
            // already been replaced with the new class.
            Method methodinit = mAdapterCLZ.getDeclaredMethod("initAd", Activity.class, String.class);
            /*实例化一个广告sdk的实现类的对象*/
            mADAdapterObject = mAdapterCLZ.newInstance();
            // The adapter receives the third-party app ID that init resolved from the settings.
            methodinit.invoke(mADAdapterObject, activity, talnenixAppID);
            LogUtils.e(TAG, "AdManager initAdapterInstance adapterClassName:" + adapterClassName);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSucess;
    }


    /**
     * adapter内部 talnenixSDK初始化成功
     *
     * @param activity
     * @param talnenixUnitName
     * @param talnenixAppID
     * @param adapterListener
     */
    public void init(Activity activity, String talnenixAppID, String userType, String talnenixUnitName, InitAdapterListener adapterListener) {
        // All the work, including the choice of adapter, runs on the UI thread. init may return
        // before any of it has happened, so callers learn that it finished only through
        // adapterListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // While the settings are uninitialised, the call is parked in the else branch
                    // and repeated later by the constructor's listener.
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager sdk已经初始化 马上执行 init userType:" + userType + "  talnenixUnitName:" + talnenixUnitName + "  talnenixAppID:" + talnenixAppID);

                        // 获取批报的类
                        mAdActionReport = new AdActionReport(activity);

                        // 获取应用id 统一为joypac后台设置的应用id
                        String thridPartAppId = mSettingController.getThridPartAppID(activity);
                        LogUtils.e(TAG, "===AdManager init mIsUserServerID:" + mSettingController.mIsUserServerID + " thridPartAppId:" + thridPartAppId);

                        // The platform name selects the adapter. Each if below compares it with
                        // one SDKPlatformConstans value and loads that adapter only if its class
                        // is present. A name that matches none of them leaves mADAdapterObject as
                        // it was, so the ad calls that follow return early whenever no adapter
                        // exists.
                        String sdkPlatform = mSettingController.getThridPartPlatFormName(activity);
                        LogUtils.e(TAG, "===AdManager init sdkPlatform:" + sdkPlatform);



                        // checkClassExist is tested first, so a build without that plugin skips
                        // the load instead of going through a failing Class.forName. The blocks
                        // are independent ifs, so every matching block runs.
                        if (SDKPlatformConstans.BILI.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.biliplugin.adapter.BiliAdAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.biliplugin.adapter.BiliAdAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化bili sdk");
                                }
                            }
                        }

                    /*taptap*/
                        if (SDKPlatformConstans.TAPTAP.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.taptapplugin.adapter.TapAdAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.taptapplugin.adapter.TapAdAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化taptap sdk");
                                }
                            }
                        }

                    /*alisdk*/
                        if (SDKPlatformConstans.ALI.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.aliplugin.adapter.AliADAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.aliplugin.adapter.AliADAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化ali sdk");
                                }
                            }
                        }
                    /*4399 old*/
                        if (SDKPlatformConstans.LIANYUN_4399.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.a4399plugin.a4399ADAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.a4399plugin.a4399ADAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化4399 sdk");
                                }
                            }
                        }
                        /*yyb*/
                        if (SDKPlatformConstans.YYB.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.yybadplugin.YYBADAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.yybadplugin.YYBADAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化yyb sdk");
                                }
                            }
                        }
                        /*oppo*/
                        if (SDKPlatformConstans.OPPO.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.oppoadplugin.OppoAdAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.oppoadplugin.OppoAdAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化oppo sdk");
                                }
                            }
                        }
                        /*mi*/
                        if (SDKPlatformConstans.MI.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.miadplugin.MiADAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.miadplugin.MiADAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化mi sdk");
                                }
                            }
                        }
                        /*vivo*/
                        if (SDKPlatformConstans.VIVO.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.vivoadplugin.VIVOADAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.vivoadplugin.VIVOADAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化vivo sdk");
                                }
                            }
                        }
                        /*uparpu*/
                        if (SDKPlatformConstans.UPARPU.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.upsdkplugin.UpSDKADAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.upsdkplugin.UpSDKADAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化uparpu sdk");
                                }
                            }
                        }
                        /*华为*/
                        if (SDKPlatformConstans.HUAWEI.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.adhuawei.HuaweiAdAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.adhuawei.HuaweiAdAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化huawei sdk");
                                }
                            }
                        }
                        /*魅族*/
                        if (SDKPlatformConstans.MZ.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.mzadplugin.MZADAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.mzadplugin.MZADAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化魅族 sdk");
                                }
                            }
                        }
                        /*ad4399new*/
                        if (SDKPlatformConstans.LIANYUN_4399.equals(sdkPlatform)) {
                            // LIANYUN_4399 is matched a second time here, with a different adapter
                            // class. If the earlier block already built an adapter and activity
                            // equals mActivity, initAdapterInstance returns early and the earlier
                            // adapter stays; otherwise this class replaces it.
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.ad4399.FourAdAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.ad4399.FourAdAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化4399 sdk");
                                }
                            }
                        }
                        /*max*/
                        if (SDKPlatformConstans.MAX.equals(sdkPlatform)) {
                            boolean exists = CheckUtils.checkClassExist("com.talnenix.admax.MaxAdAdapter");
                            if (exists) {
                                boolean initSuccess = initAdapterInstance("com.talnenix.admax.MaxAdAdapter", activity, thridPartAppId);
                                if (initSuccess) {
                                    LogUtils.e(TAG, "=============AdManager init 初始化max sdk");
                                }
                            }
                        }


                        // Assigned only after the adapter blocks, so the early-return test in
                        // initAdapterInstance compares against the activity of the previous call.
                        mActivity = activity;


                        // Stores the user type under the key setting_request_user_type.
                        SpUtils.setParam(mActivity, "setting_request_user_type", userType);

                        // Success is reported whether or not an adapter class was matched and
                        // loaded above.
                        if (adapterListener != null) {
                            String appExtra = SettingController.getInstance().getAppExtra(mActivity);
                            String unitExtra = SettingController.getInstance().getUnitExtra(mActivity, talnenixUnitName);
                            // Null extras become empty strings, so the listener never receives
                            // null. Example: getUnitExtra returning null leads to
                            // initSuccess(appExtra, "").
                            appExtra = appExtra == null ? "" : appExtra;
                            unitExtra = unitExtra == null ? "" : unitExtra;
                            LogUtils.e(TAG, "=============AdManager init 回调给unity appExtra:" + appExtra + "  unitExtra:" + unitExtra);
                            adapterListener.initSuccess(appExtra, unitExtra);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager init sdk尚未初始化 ,sdk初始化成功再执行init");
                        // A deferred init records its arguments except talnenixAppID. A second
                        // deferred init overwrites them, so only the last one is replayed.
                        mInvokeInit = true;
                        mActivity = activity;
                        mUserType = userType;
                        mInitUnitName = talnenixUnitName;
                        mAdapterInitListener = adapterListener;
                    }
                } catch (Throwable e) {
                    // An exception from any step, including the listener's initSuccess, is printed
                    // and swallowed here.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * adapter内部 banner初始化成功
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void initBanner(Activity activity, String talnenixUnitName, int position) {
        LogUtils.e(TAG, "===AdManager initBanner start" + " position:" + position + " talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // mActivity is set before the initialised check, so even a deferred call
                    // changes the activity that the replay will use.
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        // With the SDK ready but no adapter loaded, the call is dropped rather
                        // than deferred; only the uninitialised case is saved for replay.
                        if (mADAdapterObject == null) {
                            return;
                        }
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        Method initBannerMethod = mAdapterCLZ.getDeclaredMethod("initBanner", Activity.class, String.class, int.class);
                        // Only position 1 selects Gravity.TOP; 0, 2 and any other value give
                        // Gravity.BOTTOM. Example: initBanner(a, "u", 1) passes Gravity.TOP to the
                        // adapter's initBanner(Activity, String, int).
                        int setPosition = (position == 1) ? Gravity.TOP : Gravity.BOTTOM;
                        // Translates the caller's unit name to the third-party banner ID using the
                        // "banner" type key. loadBanner, showBanner, isReadyBanner and
                        // setBannerListener use the same literal, so all of them must keep the
                        // same spelling.
                        String bannerId = mSettingController.getThridPartUnitID(activity, "banner", talnenixUnitName);
                        LogUtils.i(TAG, "AdManager initBanner bannerUnitId:" + bannerId + " talnenixUnitName:" + talnenixUnitName);
                        initBannerMethod.invoke(mADAdapterObject, activity, bannerId, setPosition);
                    } else {
                        LogUtils.e(TAG, "===AdManager initBanner 还没初始化 初始化成功后再initBanner");
                        mInvokeInitBanner = true;
                        mBannerUnitID = talnenixUnitName;
                        mBannerPosition = position;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置横幅显示位置
     *
     * @param activity
     * @param bannerAlign
     */
    public void setBannerAlign(Activity activity, int bannerAlign) {
        Log.e(TAG, "===setBannerAlign:" + bannerAlign);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setBannerAlign sdk已经初始化 执行 setBannerAlign");
                        if (mADAdapterObject == null) {
                            return;
                        }
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        // initBanner treats 1 as top, whereas this method treats BANNER_TOP_10
                        // (10) as top; 1, 34 and every other value give Gravity.BOTTOM. The
                        // adapter receives the Gravity value, not the raw align value.
                        Method setBannerAlignMethod = mAdapterCLZ.getDeclaredMethod("setBannerAlign", int.class);
                        int setPosition = Gravity.BOTTOM;
                        if (bannerAlign == BANNER_TOP_10) {
                            LogUtils.e(TAG, "===setBannerAlign setTop");
                            setPosition = Gravity.TOP;
                        } else {
                            LogUtils.e(TAG, "===setBannerAlign setBottom");
                            setPosition = Gravity.BOTTOM;
                        }
                        setBannerAlignMethod.invoke(mADAdapterObject, setPosition);
                    } else {
                        LogUtils.e(TAG, "===AdManager setBannerAlign 还没初始化 初始化成功后再 setBannerAlign");
                        mInvokeSetBannerAlign = true;
                        mBannerAlign = bannerAlign;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * adapter内部 Interstitial初始化成功
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void initInterstitial(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager initInterstitial start talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager initInterstitial sdk已经初始化 执行 initInterstitial");
                        // Both the class and the instance must be set. If the adapter is missing
                        // after initialisation, the call is dropped without being deferred.
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        Method initInterstitialMethod = mAdapterCLZ.getDeclaredMethod("initInterstitial", Activity.class, String.class);
                        // The type key is spelled "intertitial" here and in every other
                        // interstitial lookup, strategy check and report in this class. Changing
                        // it in one place alone would make that call pass a different key from the
                        // other interstitial calls.
                        String intertitialUnitId = mSettingController.getThridPartUnitID(activity, "intertitial", talnenixUnitName);
                        LogUtils.i(TAG, "AdManager initInterstitial intertitialUnitId:" + intertitialUnitId + " talnenixUnitName:" + talnenixUnitName);
                        initInterstitialMethod.invoke(mADAdapterObject, activity, intertitialUnitId);
                    } else {
                        LogUtils.e(TAG, "===AdManager initInterstitial 还没初始化 初始化成功后再 initInterstitial");
                        mInvokeInitInters = true;
                        mIntersUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 激励视频初始化成功
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void initReward(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager initReward start talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager initReward sdk已经初始化 执行 initReward");
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        Method initRewardMethod = mAdapterCLZ.getDeclaredMethod("initReward", Activity.class, String.class);
                        // "rewardvideo" is the type key shared with loadReward, showReward,
                        // isReady, the strategy check and the reports.
                        String rewardUnitId = mSettingController.getThridPartUnitID(activity, "rewardvideo", talnenixUnitName);
                        LogUtils.i(TAG, "AdManager initReward rewardUnitId:" + rewardUnitId + "  talnenixUnitName:" + talnenixUnitName);
                        initRewardMethod.invoke(mADAdapterObject, activity, rewardUnitId);
                    } else {
                        LogUtils.e(TAG, "===AdManager initReward 还没初始化 初始化成功后再 initReward");
                        mInvokeInitReward = true;
                        mRewardUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 banner 加载广告
     *
     * @param activity
     * @param bannerAlign
     * @param talnenixUnitName
     */
    public void loadBanner(Activity activity, int bannerAlign, String talnenixUnitName, String position) {
        LogUtils.e(TAG, "===AdManager loadBanner start talnenixUnitName:" + talnenixUnitName + " position:" + position);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Here mActivity is assigned only after the initialised and adapter checks, so
                    // a deferred loadBanner leaves mActivity unchanged. The replay then uses
                    // whatever activity an earlier call stored.
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadBanner sdk已经初始化 马上执行load");
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        mActivity = activity;
                        String bannerID = mSettingController.getThridPartUnitID(activity, "banner", talnenixUnitName);
                        LogUtils.e(TAG, "===AdManager runOnUiThread loadBanner bannerid:" + bannerID + " talnenixUnitName:" + talnenixUnitName);
                        Method loadBannerMethod = mAdapterCLZ.getDeclaredMethod("loadBanner", Activity.class, int.class, String.class, String.class);
                        // bannerAlign and position reach the adapter untouched; no Gravity mapping
                        // is applied on this path.
                        loadBannerMethod.invoke(mADAdapterObject, activity, bannerAlign, bannerID, position);
                        // The load is reported only after invoke returned normally, and only once
                        // init has created mAdActionReport. An adapter that throws skips the
                        // report through the catch. The other load methods follow the same rule.
                        if (mAdActionReport != null) {
                            mAdActionReport.triggerLoadAPI("banner", talnenixUnitName);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager loadBanner 还没初始化 初始化成功后再 loadBanner");
                        mInvokeLoadBanner = true;
                        mBannerUnitID = talnenixUnitName;
                        mLoadBannerAlign = bannerAlign;
                        mLoadBannerPosition = position;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 intertitial 加载广告
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void loadInterstitial(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager loadInterstitial start talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadInterstitial sdk已经初始化 马上执行load");
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        mActivity = activity;
                        String intertitialID = mSettingController.getThridPartUnitID(activity, "intertitial", talnenixUnitName);
                        LogUtils.e(TAG, "===AdManager runOnUiThread loadInterstitial intertitialID:" + intertitialID + "  talnenixUnitName:" + talnenixUnitName);
                        // The adapter's loadInterstitial takes only the translated unit ID, with
                        // no activity.
                        Method loadIntertitialMethod = mAdapterCLZ.getDeclaredMethod("loadInterstitial", String.class);
                        loadIntertitialMethod.invoke(mADAdapterObject, intertitialID);
                        if (mAdActionReport != null) {
                            // Reported with the caller's unit name, while the adapter received the
                            // translated ID.
                            mAdActionReport.triggerLoadAPI("intertitial", talnenixUnitName);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager loadInterstitial 还没初始化 初始化成功后再执行 loadInterstitial");
                        mInvokeLoadInters = true;
                        mIntersUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 reward加载广告
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void loadReward(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager loadReward start talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadReward sdk已经初始化 马上执行load");
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        mActivity = activity;
                        String rewardVideoID = mSettingController.getThridPartUnitID(activity, "rewardvideo", talnenixUnitName);
                        LogUtils.e(TAG, "===AdManager  runOnUiThread loadReward rewardVideoID:" + rewardVideoID);
                        // Unlike loadInterstitial and loadNative, the reward load passes the
                        // activity as well as the unit ID.
                        Method loadRewardMethod = mAdapterCLZ.getDeclaredMethod("loadReward", Activity.class, String.class);
                        loadRewardMethod.invoke(mADAdapterObject, activity, rewardVideoID);
                        if (mAdActionReport != null) {
                            mAdActionReport.triggerLoadAPI("rewardvideo", talnenixUnitName);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager loadReward 还没初始化 初始化成功后再 loadReward");
                        mInvokeLoadReward = true;
                        mRewardUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 intertitial关闭广告
     *
     * @param activity
     */
    public void closeInterstitial(Activity activity) {
        LogUtils.e(TAG, "===AdManager closeInterstitial start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    // Close and destroy ignore mSDKHasInit and are never deferred. Before an
                    // adapter exists they return without any effect.
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    // The adapter's closeInterstitial takes no arguments, so it acts on whatever
                    // interstitial the adapter instance holds.
                    Method closeMethod = mAdapterCLZ.getDeclaredMethod("closeInterstitial");
                    closeMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 intertitial销毁广告
     *
     * @param activity
     */
    public void destroyInterstitial(Activity activity) {
        LogUtils.e(TAG, "===AdManager destroyInterstitial start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    Method destroyMethod = mAdapterCLZ.getDeclaredMethod("destroyInterstitial");
                    destroyMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回广告是否加载到本地缓存 可以展示了
     *
     * @param activity
     * @param talnenixUnitName
     * @return
     */
    public boolean isReadyInterstitial(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "====AdManager isReadyInterstitial start talnenixUnitName:" + talnenixUnitName);
        // Runs on the caller's thread; only the adapter query itself is posted to the UI thread.
        try {
            mActivity = activity;
            // Reset first, so a missing adapter, an uninitialised SDK or a strategy refusal all
            // return false.
            mIsReadyInstertitial = false;

            if (mAdapterCLZ != null && mADAdapterObject != null) {

                if (!mSettingController.mSDKHasInit) {
                    LogUtils.e(TAG, "AdManager isReadyInterstitial sdk尚未初始化 return false");
                    mIsReadyInstertitial = false;
                    return mIsReadyInstertitial;
                }

                // ShowADController decides first whether the strategy allows this unit; only
                // onShowSuccess goes on to ask the adapter. onShowFail records false and reports
                // REPORT_ISREADY_ADORDER_RESULT as the readiness result instead of "true" or
                // "false".
                new ShowADController().showAdByStrategy(mActivity, "intertitial", talnenixUnitName, new ShowAdListenerImpl() {
                    @Override
                    public void onShowFail(String talnenixShowAdFailReason) {
                        LogUtils.e(TAG, "AdManager isReadyInterstitial 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                        mIsReadyInstertitial = false;
                        if (mAdActionReport != null) {
                            mAdActionReport.isReadyAds("intertitial", talnenixUnitName, ReportConstans.REPORT_ISREADY_ADORDER_RESULT);
                        }
                    }


                    @Override
                    public void onShowSuccess(String talnenixShowAdReason) {
                        // The adapter's isReadyInterstitial is invoked on the UI thread, and its
                        // result is unboxed into the field. A null or non-Boolean result throws in
                        // the cast, is caught, and leaves the field at its reset value of false.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogUtils.e(TAG, "AdManager isReadyInterstitial talnenixShowAdReason:" + talnenixShowAdReason);
                                    Method isReadyMethod = mAdapterCLZ.getDeclaredMethod("isReadyInterstitial");
                                    Object object = isReadyMethod.invoke(mADAdapterObject);
                                    mIsReadyInstertitial = (boolean)object;
                                    LogUtils.e(TAG, "====AdManager isReadyInterstitial:" + mIsReadyInstertitial);
                                    if (mAdActionReport != null) {
                                        // The readiness report carries the result as the text
                                        // "true" or "false".
                                        mAdActionReport.isReadyAds("intertitial", talnenixUnitName,  mIsReadyInstertitial+"");
                                    }
                                }catch (Throwable t){
                                    t.printStackTrace();
                                }
                            } });
                    }
                });
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "AdManager isReadyInterstitial 异常");
        }
        LogUtils.e(TAG, "AdManager isReadyInterstitial 等待300毫秒");
        // The field is read after a fixed 300 ms pause rather than after the callback. The caller
        // gets whatever the posted query has stored by then, or the false set above.
        try {
            Thread.sleep(300);
        }catch (Throwable t){
            t.printStackTrace();
        }
        LogUtils.e(TAG, "AdManager isReadyInterstitial isAndroidReady end:" + mIsReadyInstertitial);
        return mIsReadyInstertitial;
    }

    /**
     * adapter内部 intertitial展示广告
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void showInterstitial(Activity activity, String talnenixUnitName) {
        LogUtils.i(TAG, "===AdManager showInterstitial start talnenixUnitName" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No strategy check happens here. The strategy is applied only by the isReady*
                    // methods and showExitAd.
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    mActivity = activity;
                    // Unlike the init and load methods, show calls that arrive before
                    // initialisation are dropped, not deferred.
                    if (!mSettingController.mSDKHasInit) {
                        LogUtils.e(TAG, "AdManager showInterstitial sdk尚未初始化 return");
                        return;
                    }
                    Method showMethod = mAdapterCLZ.getDeclaredMethod("showInterstitial", Activity.class);
                    // The adapter's showInterstitial receives only the activity. The unit ID is
                    // looked up after the show, and only for the report.
                    showMethod.invoke(mADAdapterObject, activity);
                    String intertitalID = mSettingController.getThridPartUnitID(activity, "intertitial", talnenixUnitName);
                    LogUtils.i(TAG, "===AdManager showInterstitial intertitalID" + intertitalID + "  talnenixUnitName:" + talnenixUnitName);
                    if (mAdActionReport != null) {
                        // The empty last argument fills the scene slot, which showReward fills
                        // with its scenes value.
                        mAdActionReport.triggerShowAPI("intertitial", intertitalID, talnenixUnitName, "");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 展示banner广告
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void showBanner(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager showBanner start talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    mActivity = activity;
                    if (!mSettingController.mSDKHasInit) {
                        LogUtils.e(TAG, "AdManager showBanner sdk尚未初始化 return");
                        return;
                    }
                    // The adapter's showBanner takes no unit ID, so the unit name only affects the
                    // report.
                    Method showBannerMethod = mAdapterCLZ.getDeclaredMethod("showBanner");
                    showBannerMethod.invoke(mADAdapterObject);
                    String bannerID = mSettingController.getThridPartUnitID(activity, "banner", talnenixUnitName);
                    LogUtils.i(TAG, "===AdManager showBanner talnenixUnitName:" + talnenixUnitName + "  bannerID:" + bannerID);
                    if (mAdActionReport != null) {
                        mAdActionReport.triggerShowAPI("banner", bannerID, talnenixUnitName, "");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 隐藏广告
     *
     * @param activity
     */
    public void hideBanner(Activity activity) {
        LogUtils.e(TAG, "====AdManager hideBanner start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    // Hide and destroy skip the mSDKHasInit check and need only an adapter. Unlike
                    // destroyBanner, hideBanner passes the activity to the adapter.
                    Method hideBannerMethod = mAdapterCLZ.getDeclaredMethod("hideBanner", Activity.class);
                    hideBannerMethod.invoke(mADAdapterObject, activity);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 销毁广告
     *
     * @param activity
     */
    public void destroyBanner(Activity activity) {
        LogUtils.e(TAG, "====AdManager destroyBanner start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    // The adapter's destroyBanner takes no arguments. Nothing here clears
                    // mBannerUnitID or the deferred banner flags.
                    Method destoryBannerMethod = mAdapterCLZ.getDeclaredMethod("destroyBanner");
                    destoryBannerMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 判断广告是否加载到本地缓存
     *
     * @param activity
     */
    public boolean isReadyBanner(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "====AdManager isReadyBanner start talnenixUnitName:" + talnenixUnitName);
        try {
            mActivity = activity;
            // Unlike the interstitial and reward checks, this method neither pauses nor posts the
            // adapter query to the UI thread. It returns the field as soon as showAdByStrategy
            // returns, holding whatever a callback stored by then, or false.
            if (mAdapterCLZ != null && mADAdapterObject != null) {

                mIsReadyBanner = false;

                if (!mSettingController.mSDKHasInit) {
                    mIsReadyBanner = false;
                    LogUtils.e(TAG, "AdManager isReadyBanner sdk尚未初始化 return false");
                    return mIsReadyBanner;
                }

                new ShowADController().showAdByStrategy(mActivity, "banner", talnenixUnitName, new ShowAdListenerImpl() {
                    @Override
                    public void onShowFail(String talnenixShowAdFailReason) {
                        LogUtils.e(TAG, "AdManager isReadyBanner 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                        mIsReadyBanner = false;
                        if (mAdActionReport != null) {
                            mAdActionReport.isReadyAds("banner", talnenixUnitName, ReportConstans.REPORT_ISREADY_ADORDER_RESULT);
                        }
                    }
                    @Override
                    public void onShowSuccess(String talnenixShowAdReason) {
                      try {
                          LogUtils.e(TAG, "AdManager isReadyBanner talnenixShowAdReason:" + talnenixShowAdReason);
                          // The adapter's isReadyBanner is called with no arguments, so
                          // talnenixUnitName only affects the strategy check and the report.
                          Method isReadyMethod = mAdapterCLZ.getDeclaredMethod("isReadyBanner");
                          Object object = isReadyMethod.invoke(mADAdapterObject);
                          mIsReadyBanner = (boolean)object;
                          LogUtils.e(TAG, "====AdManager isReadyBanner:" + mIsReadyBanner);
                          if (mAdActionReport != null) {
                              mAdActionReport.isReadyAds("banner", talnenixUnitName, mIsReadyBanner+"");
                          }
                      }catch (Throwable t){
                          t.printStackTrace();
                      }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "AdManager isReadyBanner 异常");
        }
        LogUtils.e(TAG, "AdManager isReadyBanner isAndroidReady: end:" + mIsReadyBanner);
        return mIsReadyBanner;
    }

    /**
     * adapter内部 激励视频播放
     *
     * @param activity
     * @param talnenixUnitName
     * @param scenes
     */
    public void showReward(Activity activity, String talnenixUnitName, String scenes) {
        LogUtils.i(TAG, "===AdManager showReward start talnenixUnitName" + talnenixUnitName +"  eventPosition:"+ scenes);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    mActivity = activity;
                    if (!mSettingController.mSDKHasInit) {
                        LogUtils.e(TAG, "AdManager showReward sdk尚未初始化 return");
                        return;
                    }
                    // scenes goes both to the adapter's showReward and to triggerShowAPI, so the
                    // adapter and the report see the same scene string.
                    Method showRewardMethod = mAdapterCLZ.getDeclaredMethod("showReward", Activity.class, String.class);
                    showRewardMethod.invoke(mADAdapterObject, activity, scenes);
                    String rewardVideolID = mSettingController.getThridPartUnitID(activity, "rewardvideo", talnenixUnitName);
                    LogUtils.i(TAG, "===AdManager showReward talnenixUnitName" + talnenixUnitName + "  rewardVideolID:" + rewardVideolID);
                    if (mAdActionReport != null) {
                        mAdActionReport.triggerShowAPI("rewardvideo", rewardVideolID, talnenixUnitName, scenes);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 激励视频是否加载到本地缓存
     *
     * @param activity
     * @param talnenixUnitName
     */
    public boolean isReady(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "====AdManager isReady start talnenixUnitName:" + talnenixUnitName);
        try {
            mActivity = activity;
            if (mAdapterCLZ != null && mADAdapterObject != null) {
                // Same flow as isReadyInterstitial, with isReadyReard as the result field and the
                // same 300 ms pause before the return.
                isReadyReard = false;

                if (!mSettingController.mSDKHasInit) {
                    isReadyReard = false;
                    LogUtils.e(TAG, "AdManager isReady sdk尚未初始化 return false");
                    return isReadyReard;
                }

                new ShowADController().showAdByStrategy(mActivity, "rewardvideo", talnenixUnitName, new ShowAdListenerImpl() {
                    @Override
                    public void onShowFail(String talnenixShowAdFailReason) {
                        // A strategy refusal leaves isReadyReard false and reports
                        // REPORT_ISREADY_ADORDER_RESULT for this unit.
                        LogUtils.e(TAG, "AdManager showReward onShowFail 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                        isReadyReard = false;
                        if (mAdActionReport != null) {
                            mAdActionReport.isReadyAds("rewardvideo", talnenixUnitName, ReportConstans.REPORT_ISREADY_ADORDER_RESULT);
                        }
                    }


                    @Override
                    public void onShowSuccess(String talnenixShowAdReason) {
                        // The posted query uses mActivity rather than the activity argument.
                        // mActivity was set to that argument at the start, but any call in between
                        // can change it.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                               try {
                                   LogUtils.e(TAG, "AdManager showReward onShowSuccess:" + talnenixShowAdReason);
                                   String rewardVideolID = mSettingController.getThridPartUnitID(mActivity, "rewardvideo", talnenixUnitName);
                                   LogUtils.i(TAG, "===AdManager onShowSuccess rewardVideoID:" + rewardVideolID);
                                   // Unlike the other readiness checks, the reward check passes
                                   // the translated unit ID to the adapter, so readiness is asked
                                   // for one specific unit.
                                   Method isReadyMethod = mAdapterCLZ.getDeclaredMethod("isReady", String.class);
                                   Object object = isReadyMethod.invoke(mADAdapterObject, rewardVideolID);
                                   isReadyReard = (boolean) object;
                                   LogUtils.e(TAG, "AdManager isReady isAndroidReady:" + isReadyReard);
                                   if (mAdActionReport != null) {
                                       mAdActionReport.isReadyAds("rewardvideo", talnenixUnitName, isReadyReard + "");
                                   }
                               }catch (Throwable t){
                                   t.printStackTrace();
                               }
                            }
                        });
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "AdManager isReady 异常");
        }
        LogUtils.e(TAG, "AdManager 激励视频 isReady 等待300毫秒");
        try {
            Thread.sleep(300);
        }catch (Throwable t){
            t.printStackTrace();
        }
        Log.e(TAG, "AdManager isReady isAndroidReady end:" + isReadyReard);
        return isReadyReard;
    }

    /**
     * adapter内部 激励视频销毁
     *
     * @param activity
     */
    public void destroyReward(Activity activity) {
        LogUtils.e(TAG, "====AdManager destroyReward start");
        // mActivity is written on the caller's thread here, before posting, unlike in the other
        // methods.
        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    // The lookup uses the name onDestory exactly. getDeclaredMethod matches names
                    // literally, so the adapter must declare a no-argument method with that
                    // spelling.
                    Method destoryRewardMethod = mAdapterCLZ.getDeclaredMethod("onDestory");
                    destoryRewardMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * adapter内部 init native
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void initNative(Activity activity, String talnenixUnitName) {
        Log.e(TAG, "====AdManager initNative start talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        if (mADAdapterObject == null) {
                            return;
                        }
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        // "native" is the type key shared by the native init, load, show,
                        // readiness check, report and listener wrapper.
                        String nativeUnitId = mSettingController.getThridPartUnitID(activity, "native", talnenixUnitName);
                        LogUtils.e(TAG, "AdManager initNative nativeUnitId:" + nativeUnitId+"  talnenixUnitName:"+talnenixUnitName);
                        Method initNativeMethod = mAdapterCLZ.getDeclaredMethod("initNative", Activity.class, String.class);
                        initNativeMethod.invoke(mADAdapterObject, activity, nativeUnitId);
                    } else {
                        LogUtils.e(TAG, "===AdManager initNative 还没初始化 初始化成功后再 initNative");
                        mInvokeInitNative = true;
                        mNativeUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 加载native广告
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void loadNative(Activity activity, String talnenixUnitName) {
        Log.e(TAG, "loadNative start talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadNative sdk已经初始化 马上执行load");
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        String nativeUnitid = mSettingController.getThridPartUnitID(activity, "native", talnenixUnitName);
                        LogUtils.e(TAG, "===AdManager runOnUiThread loadNativeAfter nativeUnitid:" + nativeUnitid + " talnenixUnitName:" + talnenixUnitName);
                        // The adapter's loadNative takes only the translated unit ID, with no
                        // activity.
                        Method loadNativeMethod = mAdapterCLZ.getDeclaredMethod("loadNative", String.class);
                        loadNativeMethod.invoke(mADAdapterObject, nativeUnitid);
                        if (mAdActionReport != null) {
                            mAdActionReport.triggerLoadAPI("native", talnenixUnitName);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager loadNative 还没初始化 初始化成功后再 loadNative");
                        mInvokeLoadNative = true;
                        mNativeUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 展示native广告
     *
     * @param activity
     * @param talnenixUnitName
     * @param leftRadio
     * @param topRadio
     * @param widthRatio
     * @param heightRadio
     */
    public void showNative(Activity activity, String talnenixUnitName, float leftRadio, float topRadio, float widthRatio, float heightRadio) {
        // The four floats go straight to the adapter's showNative(float, float, float, float) in
        // left, top, width, height order. No range or sum is checked here.
        Log.e(TAG, "AdManager showNative start talnenixUnitName:" + talnenixUnitName + "  leftRadio:" + leftRadio + "  topRadio:" + topRadio + "  widthRatio:" + widthRatio + "  heightRadio:" + heightRadio);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    if (mADAdapterObject == null) {
                        return;
                    }
                    if (!mSettingController.mSDKHasInit) {
                        LogUtils.e(TAG, "AdManager showNative sdk尚未初始化 return");
                        return;
                    }
                    Method showNativeMethod = mAdapterCLZ.getDeclaredMethod("showNative", float.class, float.class, float.class, float.class);
                    showNativeMethod.invoke(mADAdapterObject, leftRadio, topRadio, widthRatio, heightRadio);
                    if (mAdActionReport != null) {
                        // The unit ID lookup sits inside the report check, so nothing is looked up
                        // until init has created mAdActionReport.
                        String nativeUnitid = mSettingController.getThridPartUnitID(activity, "native", talnenixUnitName);
                        LogUtils.i(TAG, "===AdManager showNative show接口调用上报 nativeUnitid:" + nativeUnitid + "  talnenixUnitName:" + talnenixUnitName);
                        mAdActionReport.triggerShowAPI("native", nativeUnitid, talnenixUnitName, "");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 隐藏native广告
     *
     * @param activity
     */
    public void hideNative(Activity activity) {
        Log.e(TAG, "AdManager hideNative start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    // Hide and destroy for native ads need only the adapter and ignore
                    // mSDKHasInit. Calls made before init has loaded an adapter return without
                    // effect.
                    if (mADAdapterObject == null) {
                        return;
                    }
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    Method hideNativeMethod = mAdapterCLZ.getDeclaredMethod("hideNative");
                    hideNativeMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 native广告是否加载到本地
     *
     * @param activity
     * @param talnenixUnitName
     * @return
     */
    public boolean isReadyNative(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "====AdManager isReadyNative start talnenixUnitName:" + talnenixUnitName);
        try {
            mActivity = activity;
            if (mAdapterCLZ != null && mADAdapterObject != null) {
                // Same synchronous flow as isReadyBanner: no pause and no UI-thread post. The
                // returned value is whatever a callback stored before showAdByStrategy returned,
                // or false.
                mIsReadyNative = false;

                if (!mSettingController.mSDKHasInit) {
                    LogUtils.e(TAG, "AdManager isReadyNative sdk尚未初始化 return false");
                    mIsReadyNative = false;
                    return mIsReadyNative;
                }

                new ShowADController().showAdByStrategy(mActivity, "native", talnenixUnitName, new ShowAdListenerImpl() {
                    @Override
                    public void onShowFail(String talnenixShowAdFailReason) {
                        LogUtils.e(TAG, "AdManager isReadyNative 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                        mIsReadyNative = false;
                        if (mAdActionReport != null) {
                            mAdActionReport.isReadyAds("native", talnenixUnitName, ReportConstans.REPORT_ISREADY_ADORDER_RESULT);
                        }
                    }


                    @Override
                    public void onShowSuccess(String talnenixShowAdReason) {
                       try {
                           LogUtils.e(TAG, "AdManager isReadyNative talnenixShowAdReason:" + talnenixShowAdReason);
                           Method isReadyMethod = mAdapterCLZ.getDeclaredMethod("isReadyNative");
                           Object object = isReadyMethod.invoke(mADAdapterObject);
                           // A null or non-Boolean result from the adapter throws in this cast,
                           // and the field keeps the false set above.
                           mIsReadyNative = (boolean)object;
                           LogUtils.e(TAG, "====AdManager isReadyNative:" + mIsReadyNative);
                           if (mAdActionReport != null) {
                               mAdActionReport.isReadyAds("native", talnenixUnitName, mIsReadyNative+"");
                           }
                       }catch (Throwable t){
                           t.printStackTrace();
                       }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG, "AdManager isReadyNative 异常");
        }
        LogUtils.e(TAG, "AdManager isReadyNative isAndroidReady:" + mIsReadyNative);
        return mIsReadyNative;
    }

    /**
     * adapter内部 native销毁广告
     *
     * @param activity
     */
    public void destroyNative(Activity activity) {
        Log.e(TAG, "AdManager destroyNative start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mADAdapterObject == null) {
                        return;
                    }
                    if (mAdapterCLZ == null) {
                        return;
                    }
                    Method destroyNativeMethod = mAdapterCLZ.getDeclaredMethod("destroyNative");
                    destroyNativeMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 退出广告
     *
     * @param activity
     */
    public void showExitAd(Activity activity) {
        Log.e(TAG, "AdManager showExitAd start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    // Before initialisation the exit request is not deferred; the app is closed at
                    // once.
                    if (!mSettingController.mSDKHasInit) {
                        CommonUtils.exitApp(activity);
                        LogUtils.e(TAG, "AdManager showExitAd sdk尚未初始化 直接退出");
                        return;
                    }
                    // With the SDK ready but no adapter, there is no ad to show, so the app quits
                    // directly as well.
                    if (mADAdapterObject == null) {
                        CommonUtils.exitApp(activity);
                        return;
                    }
                    if (mAdapterCLZ == null) {
                        CommonUtils.exitApp(activity);
                        return;
                    }
                    String appId = mSettingController.getThridPartAppID(activity);
                    // The exit unit name comes from the basic config properties under
                    // BaseConstans.UNIT_EXIT_SETTING_NAME, not from the caller. It is then
                    // translated with the "native_exit" type key.
                    String talnenixUnitExitName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UNIT_EXIT_SETTING_NAME);
                    String exitUnitId = mSettingController.getThridPartUnitID(activity, "native_exit", talnenixUnitExitName);

                    // The strategy decides between two endings. On refusal, the refusal is
                    // reported and the app is closed. On approval, the adapter's
                    // showExitAd(Activity, String, String) receives the app ID and the exit unit
                    // ID, and this method does not close the app on that path.
                    new ShowADController().showAdByStrategy(activity, "native_exit", talnenixUnitExitName, new ShowAdListenerImpl() {
                        @Override
                        public void onShowFail(String talnenixShowAdFailReason) {
                            if (mAdActionReport != null) {
                                mAdActionReport.isReadyAds("native_exit", talnenixUnitExitName, ReportConstans.REPORT_ISREADY_ADORDER_RESULT);
                            }
                            CommonUtils.exitApp(activity);
                            LogUtils.e(TAG, "AdManager showExitAd onShowFail 策略设置不展示 直接退出 showFail reason:" + talnenixShowAdFailReason+"  talnenixUnitExitName:"+talnenixUnitExitName+"  exitUnitId:"+exitUnitId);
                        }

                        @Override
                        public void onShowSuccess(String talnenixShowAdReason) {
                           try {
                               LogUtils.e(TAG, "AdManager showExitAd onShowSuccess appid:" + appId+"  talnenixUnitExitName:"+talnenixUnitExitName+"  exitUnitId:"+exitUnitId);
                               Method showExitAdMethod = mAdapterCLZ.getDeclaredMethod("showExitAd", Activity.class, String.class, String.class);
                               showExitAdMethod.invoke(mADAdapterObject, activity, appId, exitUnitId);
                           }catch (Throwable t){
                               t.printStackTrace();
                           } }
                    });

                    // The show report is sent after showAdByStrategy returns, whichever of the two
                    // callbacks it used.
                    if (mAdActionReport != null) {
                        mAdActionReport.triggerShowAPI("native_exit", exitUnitId, talnenixUnitExitName, "");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 为adapter添加native广告监听
     *
     * @param activity
     * @param talnenixUnitName
     * @param nativeAdListener
     */
    public void setNativeListener(Activity activity, String talnenixUnitName, MyAdListener nativeAdListener) {
        Log.e(TAG, "AdManager setNativeListener start:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This method does not set mActivity on either branch. The wrapper built below
                    // keeps the activity passed in.
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setNativeListener sdk已经初始化 马上执行");
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        LogUtils.e(TAG, "====AdManager setNativeListener run");
                        Method setListenerMethod = mAdapterCLZ.getDeclaredMethod("setNativeListener", MyAdListener.class);
                        // The caller's listener is wrapped in MyAdListenerImpl together with the
                        // activity, the unit name and the "native" type. The wrapper, not the raw
                        // listener, is handed to the adapter.
                        MyAdListener myAdListener = new MyAdListenerImpl(activity, talnenixUnitName, "native", nativeAdListener);
                        setListenerMethod.invoke(mADAdapterObject, myAdListener);
                    } else {
                        // Deferred storage keeps only the raw listener and the unit name; the
                        // activity used on replay is mActivity.
                        mNativeAdListener = nativeAdListener;
                        mNativeUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setNativeListener 还没初始化 初始化成功后再 setNativeListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 为adapter添加banner广告监听
     *
     * @param activity
     * @param talnenixUnitName
     * @param bannerAdListener
     */
    public void setBannerListener(Activity activity, String talnenixUnitName, MyAdListener bannerAdListener) {
        LogUtils.e(TAG, "====AdManager setBannerListener start:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setBannerListenerAfter sdk已经初始化 马上执行");
                        mActivity = activity;
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }
                        LogUtils.e(TAG, "====AdManager setBannerListenerAfter run");
                        Method setBannerListenerMethod = mAdapterCLZ.getDeclaredMethod("setBannerListener", MyAdListener.class);
                        // Same wrapping as the native listener, with the "banner" type key.
                        MyAdListener myAdListener = new MyAdListenerImpl(activity, talnenixUnitName, "banner", bannerAdListener);
                        setBannerListenerMethod.invoke(mADAdapterObject, myAdListener);
                    } else {
                        mBannerAdListener = bannerAdListener;
                        mBannerUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setBannerListener 还没初始化 初始化成功后再 setBannerListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * adapter内部 为adapter添加插屏广告监听
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void setInterstitialListener(Activity activity, String talnenixUnitName, MyAdListener interstitialAdListener) {
        LogUtils.e(TAG, "====AdManager setInterstitialListener start:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setInterstitialListener sdk已经初始化 马上执行");
                        mActivity = activity;
                        LogUtils.e(TAG, " AdManager setInterstitialListener 反射 参数判断前" + String.valueOf(mAdapterCLZ) + "-" + String.valueOf(mADAdapterObject));
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }

                        Method setInterstitialListenerMethod = mAdapterCLZ.getDeclaredMethod("setInterstitialListener", MyAdListener.class);
                        // The wrapper carries the "intertitial" key, which matches the spelling
                        // used by the interstitial lookups.
                        MyAdListener myAdListener = new MyAdListenerImpl(activity, talnenixUnitName, "intertitial", interstitialAdListener);
                        setInterstitialListenerMethod.invoke(mADAdapterObject, myAdListener);
                        LogUtils.e(TAG, " AdManager setInterstitialListener 反射 完成后");
                    } else {
                        mIntersAdListener = interstitialAdListener;
                        mIntersUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setInterstitialListener 还没初始化 初始化成功后再 setInterstitialListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * adapter内部 为adapter reward广告监听
     *
     * @param activity
     * @param talnenixUnitName
     */
    public void setRewardListener(Activity activity, String talnenixUnitName, MyRewardListener rewardListener) {
        LogUtils.e(TAG, "====AdManager setRewardListener start :" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setRewardListener sdk已经初始化 马上执行setRewardListener");
                        mActivity = activity;
                        if (mAdapterCLZ == null) {
                            return;
                        }
                        if (mADAdapterObject == null) {
                            return;
                        }

                        LogUtils.e(TAG, "====AdManager setRewardListenerAfter run setRewardListener");
                        Method setRewardListenerMethod = mAdapterCLZ.getDeclaredMethod("setRewardListener", MyRewardListener.class);
                        // Reward listeners use MyRewardListenerImpl, which takes no type key,
                        // unlike the other three wrappers.
                        MyRewardListener myRewardListenerImpl = new MyRewardListenerImpl(activity, talnenixUnitName, rewardListener);
                        setRewardListenerMethod.invoke(mADAdapterObject, myRewardListenerImpl);
                    } else {
                        mRewardAdListener = rewardListener;
                        mRewardUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setRewardListener 还没初始化 初始化成功后再 setRewardListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * unity调用joypacEventLog上报
     *
     * @param eventSort
     * @param eventType
     * @param eventPosition
     * @param eventExtra
     */
    public static void talnenixEventLog(Activity activity, String eventSort, String eventType, String eventPosition, String eventExtra) {
        try {
            LogUtils.e(TAG, "===AdManager talnenixEventLog-----------eventSort:" + eventSort + " eventType:" + eventType + "  eventPosition:" + eventPosition + "  eventExtra:" + eventExtra);
            // Static and independent of init. A fresh AdActionReport is built for each event
            // instead of using mAdActionReport, so events can be logged before init.
            AdActionReport adActionReport = new AdActionReport(activity);
            adActionReport.talnenixEventLog(eventSort, eventType, eventPosition, eventExtra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 接收unity传来的游戏组id
     *
     * @param activity
     * @param cGroupId
     */
    public static void ReceiveGameGroupId(Activity activity, String cGroupId) {
        try {
            LogUtils.e(TAG, "====AdManager ReceiveGameGroupId start:" + cGroupId);
            // The id is written on the UI thread under the key setting_request_c_group_id. The
            // outer try covers failures before posting, such as a null activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SpUtils.setParam(activity, "setting_request_c_group_id", cGroupId);
                        LogUtils.e(TAG, "====AdManager ReceiveGameGroupId end" + cGroupId);
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                }
            });
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * 给unity端 返回setting服务器请求过设备信息
     *
     * @param activity
     * @return
     */
    public static String getJPID(Activity activity) {
        // The method returns an empty string, never null. The value starts as "", a lookup that
        // throws leaves it unchanged, and a null result is replaced by "".
        String devids = "";
        try {
            LogUtils.e(TAG, "====AdManager getJPID start");
            try {
                devids = CommonDeviceUtil.getJPID(activity);
                LogUtils.e(TAG, "getJPID :" + devids);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (devids == null) {
                devids = "";
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return devids;
    }

    /**
     * 接收unity传来的adjust数据 存储并刷新topon segment
     *
     * @param activity
     */
    public static void ReceiveAdJustData(Activity activity, String adJustJson) {
        try {
            LogUtils.e(TAG, "====AdManager ReceiveAdJustData start:" + adJustJson);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The JSON is stored on every call, before the one-time check, so the
                        // latest data is always kept.
                        SpUtils.setParam(activity, "adjust_callback_json", adJustJson);
                        LogUtils.e(TAG, "====AdManager ReceiveAdJustData sdk存储到sp:" + adJustJson);
                        // The flag makes the settings refresh a one-time step for as long as the
                        // stored flag persists. It is set to true before the request is made, so a
                        // missing plugin or a failed request is not retried on a later call.
                        boolean hasCallAdjust = SpUtils.getBooleanValueFromSP(activity, SP_ADJUST_HAS_CALLBACK, false);
                        if (hasCallAdjust) {
                            LogUtils.e(TAG, "====AdManager ReceiveAdJustData adjus已经回调过 不再刷新topon");
                        } else {
                            //请求setting服务器拿到topon的segmentid 设置
                            SpUtils.setParam(activity, SP_ADJUST_HAS_CALLBACK, true);
                            // The settings request is sent only when the UpSDKADAdapter class is
                            // present.
                            boolean useTopon = CheckUtils.checkClassExist("com.talnenix.upsdkplugin.UpSDKADAdapter");
                            if (!useTopon) {
                                LogUtils.e(TAG, "=======AdManager ReceiveAdJustData 没有集成topon adjust回来不刷新topon segment");
                            }else {
                                SettingController.getInstance().requestSetting(activity.getApplicationContext(), new SettingRequestListenerImpl() {
                                    @Override
                                    public void onSuccess(int code, SettingEntity settingEntity) {
                                        try {
                                            LogUtils.e(TAG, "=======AdManager ReceiveAdJustData request setting onSuccess");
                                            LogUtils.e(TAG, "=======AdManager ReceiveAdJustData onSuccess 请求服务端回来刷新topon segment");
                                            // If the SDK is not initialised yet, the segment
                                            // refresh is skipped and is not queued for later.
                                            if (SettingController.getInstance().mSDKHasInit) {
                                                LogUtils.e(TAG, "=======AdManager onSuccess  请求服务端回来 sdk已经初始化完,刷新topon");
                                                // A new UpSDKAdApplication is created through its
                                                // no-argument constructor just to call
                                                // initToponSegment(Application) with the app's
                                                // Application object.
                                                Class<?> clazz = Class.forName("com.talnenix.upsdkplugin.UpSDKAdApplication");
                                                Object upSdkAdApplication = clazz.newInstance();
                                                Method initToponSegmentMethod = clazz.getDeclaredMethod("initToponSegment", Application.class);
                                                initToponSegmentMethod.invoke(upSdkAdApplication, activity.getApplication());
                                            }else {
                                                LogUtils.e(TAG, "=======AdManager onSuccess 请求服务端回来 sdk没有初始化完, 不用刷新topon");
                                            }

                                        }catch (Throwable t){
                                            t.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFaile(String msg) {
                                        try {
                                            LogUtils.e(TAG, "=======AdManager ReceiveAdJustData request setting onFaile msg:" + msg);
                                        }catch (Throwable t){
                                            t.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                }
            });
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    /**
     * oppo gamecenter
     * @param activity
     */
    public static void openOppoGameCenter(Activity activity){
        try {
            LogUtils.e(TAG, "====AdManager openOppoGameCenter");
            Class<?> clazz = Class.forName("com.talnenix.oppoplugin.OppoLoginAdpter");
            Method openGameCenterMethod  = clazz.getDeclaredMethod("openOppoGameCenter");
            // invoke with a null target works only for a static method, so the plugin class must
            // declare openOppoGameCenter as a static method with no parameters. Any failure,
            // including a missing plugin class, is printed and ignored.
            openGameCenterMethod.invoke(null);
            LogUtils.e(TAG, "====AdManager openOppoGameCenter end");
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    public void triggerRewardUnitPage(Activity activity, String unitID, String state){
        LogUtils.e(TAG, "====AdManager triggerRewardUnitPage start unitID:"+unitID + " state:"+state);
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The call does nothing until init has created mAdActionReport. The unit ID
                    // and state are forwarded unchanged.
                    if (mAdActionReport != null) {
                        mAdActionReport.triggerRewardUnitPage(unitID,  state);
                    }
                }
            });
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

}
