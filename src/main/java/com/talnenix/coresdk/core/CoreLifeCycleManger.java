/*
 * Routes Android application and activity lifecycle callbacks into optional SDKs for analytics,
 * push, login, data collection, ads, cross promotion and upgrade checks. Most third-party code is
 * reached through reflection or a class-existence probe inside catch-all blocks, so a missing
 * module only skips its feature. onCreateApplication loads the basic properties that every later
 * config read uses, and it starts a fresh session. Activity onCreate creates the login manager
 * that onResume and onExit rely on. onStart and onStop bracket a reported session whose ID is
 * reused when it is less than a minute old. All state lives in one lazily created singleton.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.utils.CheckUtils;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;
import com.talnenix.coresdk.R;
import com.talnenix.coresdk.listener.InitAdapterListener;
import com.talnenix.coresdk.utils.DrwableUtils;
import com.talnenix.coresdk.utils.YLog;
import com.talnenix.oaidplugin.MiitHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds per-process state: the current session ID with its creation times, the login and data
 * managers, a reflected ad manager, and the cached analytics agent class.
 */
public class CoreLifeCycleManger {

    public static final String TAG = "CoreLifeCycleManger";
    public static final String BUGLY_APP_ID_KEY = "bugly_appid";
    /**
     * Basic-config key; when its value is exactly "true", onExit shows an exit ad instead of the
     * login manager's exit flow.
     */
    private static final String RAW_EXIT_KEY = "use_jp_exit";
    /**
     * Preference key that lets initCrossAd skip cross promotion on the very first launch; it
     * defaults to true when absent.
     */
    private static final String SP_FIRST_OPEN = "first_open";
    public static String UMENG_CHANNEL = "umeng_channel";
    /**
     * Analytics agent class name, loaded by reflection in onCreateApplication and in the activity
     * callbacks so the class is never linked statically.
     */
    private static String UMNEG_CLASS = "com.umeng.analytics.MobclickAgent";
    private LoginManager loginManager;
    /**
     * Set once the first onResume has asked for a login, or when the login callback reports
     * success; it keeps later resumes from prompting again.
     */
    private boolean isLogin = false;
    private DataManager dataManager;
    public static String UMENG_APPKEY = "umeng_appkey";
    public static String UMENG_MSG_SCERET = "umeng_msg_secret";

    private static CoreLifeCycleManger instance;

    /**
     * Age limit of a session ID, in milliseconds, measured from when the ID was created and not
     * from the last stop.
     */
    private static final long SESSION_MAX_TIME = 60 * 1000;
    private long mStartTime;
    public String mSessionID;
    /**
     * Maps each session ID to its creation time; onStart reads the current ID's entry, and
     * onCreateApplication clears the map.
     */
    private HashMap<String, Long> mSessionTimeMap = new HashMap<>();

    /**
     * Filled lazily by initAdmanagerAdapter the first time onExit needs the exit ad.
     */
    private Class<?> mAdManagerClazz;
    private Object mAdManagerInstance;

    /**
     * Cached by whichever of onCreate, onResume, onPause or onDestroy runs first, so Class.forName
     * is not repeated.
     */
    private Class umengClickClass;

    private CoreLifeCycleManger() {
    }

    /**
     * Creates the instance on first call without synchronization, so it relies on being called
     * from one thread.
     */
    public static CoreLifeCycleManger getInstance() {
        if (instance == null) {
            instance = new CoreLifeCycleManger();
        }
        return instance;
    }

    Handler mHandler = new Handler(Looper.getMainLooper());

    public void attachBaseContextApplication(Application application, Context context) {
        YLog.e(TAG + "-attachBaseContextApplication");
    }

    /**
     * Picks the session ID for this foreground period and reports a session start. With a session
     * created at time T, a start at T+45s keeps the same ID because 45000 is not over 60000, while
     * a start at T+75s creates a new ID and stores its time. mStartTime is reset on every call so
     * onStop can measure display time.
     */
    public void onStart(final Activity activity) {
        try {
            LogUtils.e(TAG, TAG + "-onStart mSessionID:" + mSessionID);
            mStartTime = System.currentTimeMillis();
            if (StringUtils.isEmpty(mSessionID)) {
                mSessionID = CommonDeviceUtil.createUuid();
                long currentSessionTime = System.currentTimeMillis();
                mSessionTimeMap.put(mSessionID, currentSessionTime);
                LogUtils.e(TAG, TAG + "-onStart session是空 生成session:" + mSessionID + "  currentSessionTime:" + currentSessionTime
                        + "  mStartTime:" + mStartTime);
            } else {
                // The current ID must have an entry in the map; onCreateApplication and the branch
                // above always store one when they set an ID.
                Long sessionCreateTime = mSessionTimeMap.get(mSessionID);
                //没有超过 某设定时间，复用 sessionID
                long sessionIntervalTime = System.currentTimeMillis() - sessionCreateTime;

                LogUtils.e(TAG, TAG + "-onStart session不为空 "
                        + " mStartTime:" + mStartTime + "  sessionCreateTime:" + sessionCreateTime
                        + "  sessionIntervalTime:" + sessionIntervalTime);
                //比较一下 session存在的时间是否超过 某时间
                if (sessionIntervalTime > SESSION_MAX_TIME) {
                    mSessionID = CommonDeviceUtil.createUuid();
                    long currentSessionTime = System.currentTimeMillis();
                    mSessionTimeMap.put(mSessionID, currentSessionTime);
                    LogUtils.e(TAG, TAG + "-onStart session超时 生成session session:" + mSessionID
                            + "  currentSessionTime:" + currentSessionTime
                            + "  mStartTime:" + mStartTime);
                } else {
                    LogUtils.e(TAG, TAG + "-onStart session未超时");
                }
            }
            LogUtils.e(TAG, TAG + "-onStart 上报sessionStart");
            // A session start is reported on every onStart, even when the ID is reused, so the
            // server can see several starts under one ID.
            new AdActionReport(activity).sessionStart();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the time since the last onStart as the session's display time, after forwarding the
     * stop to the data manager when one exists.
     */
    public void onStop(final Activity activity) {
        //统计游戏在屏幕中出现时长 和  sessionID
        try {
            YLog.e(TAG + "-onStop");
            if (dataManager != null) {
                dataManager.onStop(activity);
            }
            // Integer division truncates to whole seconds; for example 2500 ms on screen is
            // reported as "2".
            long disPlayTime = (System.currentTimeMillis() - mStartTime) / 1000;
            LogUtils.e(TAG, TAG + " onStop 上报sessionEnd mSessionID:" + mSessionID + "  disPlayTime:" + disPlayTime);
            new AdActionReport(activity).sessionEnd(disPlayTime + "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per process before the activities. It resets the session, then initializes the
     * optional modules and the analytics SDK. The properties must be loaded before
     * resetMiAdapterPrameter and the config reads below. If the UMConfigure class is missing, the
     * exception skips the rest of the method, including push, log and duration-tracking setup.
     */
    public void onCreateApplication(final Application application) {
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication");

            // 重新生成session
            if (mSessionTimeMap != null) {
                mSessionTimeMap.clear();
            }
            // Starts a new session on each process launch, so onStart reuses this ID for up to a
            // minute after launch.
            mSessionID = CommonDeviceUtil.createUuid();
            long currentTime = System.currentTimeMillis();
            mSessionTimeMap.put(mSessionID, currentTime);
            LogUtils.e(TAG, TAG + "-onCreateApplication mSessionID:" + mSessionID + "  currentTime:" + currentTime);
            closeAndroid10Dialog();

            TalnenixPropertiesUtils.getInstance().initProperties(application);
            //初始化  小米广告，重置隐藏状态
            resetMiAdapterPrameter();

            initOaidSDK(application);
            //初始化gdt行为数据
            initGDTAction(application);
            //初始化  pdd分析
            initPDDAnalyze(application);

            MyApplicationManager.getInstance().onCreate(application);

            String umeng_key = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_APPKEY);
            String umeng_channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_CHANNEL);
            String umeng_msg_sceret = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_MSG_SCERET);
            Log.i(TAG, "umeng_key = " + umeng_key + "  umeng_channel = " + umeng_channel + "  umeng_msg_sceret set:" + !StringUtils.isEmpty(umeng_msg_sceret));
            // 友盟初始化
            Class umConfigure = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field deviceTypePhoneField = umConfigure.getField("DEVICE_TYPE_PHONE");
            // Reads a static field, so the object passed to get is ignored.
            int deviceTypePhone = (int) deviceTypePhoneField.get(umConfigure);

            // Passes the message secret to init only when the push classes exist, then registers
            // push. Without them it passes an empty secret and push setup is skipped entirely.
            if (hasAddUmengPush()) {
                Log.e(TAG, "添加了push包");
                Method init = umConfigure.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
                init.invoke(null, application, umeng_key, umeng_channel, deviceTypePhone, umeng_msg_sceret);

                //初始化友盟推送
                initUmengPush(application);
            } else {
                Log.e(TAG, "没有添加push包");
                Method init = umConfigure.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
                init.invoke(null, application, umeng_key, umeng_channel, deviceTypePhone, "");
            }
            Method setLogEnabled = umConfigure.getMethod("setLogEnabled", boolean.class);
            setLogEnabled.invoke(null, true);

            Class<?> mobclickAgentClass = Class.forName(UMNEG_CLASS);
            Method openActivityDurationTrack = mobclickAgentClass.getMethod("openActivityDurationTrack", boolean.class);
            // Passing false to openActivityDurationTrack turns off automatic activity duration
            // tracking; page timing comes instead from the onPageStart and onPageEnd calls in
            // onCreate and onDestroy.
            openActivityDurationTrack.invoke(null, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Invokes the optional module's static initGDTAction(Context) by reflection; if the module is
     * absent, the failure is logged and startup continues.
     */
    private void initGDTAction(Application application) {
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initGDTAction start");
            Class<?> GDTUtilsClazz = Class.forName("com.talnenix.gdtaction.constans.GDTUtils");
            Method initGDTMethod = GDTUtilsClazz.getMethod("initGDTAction", Context.class);
            initGDTMethod.invoke(null, application);
            LogUtils.e(TAG, TAG + "-onCreateApplication initGDTAction end");
        } catch (Throwable e) {
            LogUtils.e(TAG, TAG + "-onCreateApplication initGDTAction 没有gdt行为数据类");
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern as initGDTAction for another optional analytics module; unlike it,
     * the exception is only logged and its stack trace is not printed.
     */
    private void initPDDAnalyze(Application application) {
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initPDDAnalyze start");
            Class<?> pddUtilsClazz = Class.forName("com.talnenix.pddana.pddAanaUtils");
            Method initMethod = pddUtilsClazz.getMethod("initPddAnalyze", Context.class);
            initMethod.invoke(null, application);
            LogUtils.e(TAG, TAG + "-onCreateApplication initPddAnalyze end");

        } catch (Throwable e) {
            LogUtils.e(TAG, TAG + "-onCreateApplication initPddAnalyze 没有拼多多分析包");
        }
    }

    /**
     * Creates the ad manager through its public no-argument constructor; on failure both fields
     * stay null.
     */
    private void initAdmanagerAdapter() {
        try {
            Log.e(TAG, "initAdmanagerAdapter start ");
            mAdManagerClazz = Class.forName("com.talnenix.coresdk.core.AdManager");
            mAdManagerInstance = mAdManagerClazz.newInstance();
            Log.e(TAG, "initAdmanagerAdapter end ");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up push after UMConfigure.init has run with the message secret. The Class.forName probe
     * turns a missing push library into a logged failure before PushAgent is touched. It then
     * registers the device and installs custom notification and click handlers.
     */
    private void initUmengPush(Application application) {
        try {
            Log.e(TAG, "initUmengPush start:" + application.getPackageName());
            Class.forName("com.umeng.message.PushAgent");
            PushAgent pushAgent = PushAgent.getInstance(application);
            // Resources for push notifications are looked up in the host application's package.
            pushAgent.setResourcePackageName(application.getPackageName());
            //注册推送服务，每次调用register方法都会回调该接口
            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                    Log.e(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.e(TAG, "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
                }
            });

            // Builds each push notification itself. It returns null when building throws, so the
            // caller receives no notification object for that message.
            UmengMessageHandler messageHandler = new UmengMessageHandler() {
                /**
                 * 自定义通知栏样式的回调方法
                 * */
                @Override
                public Notification getNotification(Context context, UMessage msg) {
                    Notification notification = null;
                    try {
                        Log.e(TAG, "getNotification msg text:" + msg.text + "  title:" + msg.ticker
                                + "  imgurl:" + msg.img + "  msgid:" + msg.builder_id);
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // From Android O a notification needs a channel. The channel is named and
                        // identified by the package name at low importance; creating one with an
                        // existing ID again does not duplicate it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String id = context.getPackageName();
                            NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW);
                            notificationManager.createNotificationChannel(channel);
                            notification = new Notification.Builder(context)
                                    .setChannelId(id)
                                    .setContentTitle(msg.title)
                                    .setContentText(msg.text)
                                    .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                                    .setSmallIcon(R.drawable.notification_small_transparent)
                                    .build();
                        } else {
                            Notification.Builder builder = new Notification.Builder(context)
                                    .setContentTitle(msg.title)
                                    .setContentText(msg.text)
                                    .setSmallIcon(R.drawable.notification_small_transparent)
                                    .setLargeIcon(DrwableUtils.getApplicationBitmap(context));
                            notification = builder.build();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return notification;
                }
            };

            // Custom click actions are only logged; other click types keep the library's default
            // handling.
            UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
                @Override
                public void dealWithCustomAction(Context context, UMessage msg) {
                    Log.e(TAG, "dealWithCustomAction");
                }
            };

            pushAgent.setMessageHandler(messageHandler);
            pushAgent.setNotificationClickHandler(notificationClickHandler);
        } catch (Throwable e) {
            Log.e(TAG, "没有集成友盟push包");
        }
    }

    /**
     * Returns true only when the push agent class can be found; onCreateApplication uses this to
     * choose its init path.
     */
    public boolean hasAddUmengPush() {
        boolean hasPush = false;
        boolean hasPushAgent = CheckUtils.checkClassExist("com.umeng.message.PushAgent");
        if (hasPushAgent) {
            hasPush = true;
        }
        return hasPush;
    }

    /**
     * Forwards the pause to the analytics agent, then to the data manager. The data manager call
     * sits outside the try, so it still runs when reflection fails.
     */
    public void onPause(Activity activity) {
        YLog.e(TAG + "-onPause ");
        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onPause = umengClickClass.getMethod("onPause", Context.class);
            onPause.invoke(null, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (dataManager != null) {
            dataManager.onPause(activity);
        }
    }

    /**
     * On the first resume in the process it requests a login. It relies on onCreate having set
     * loginManager; otherwise the call throws and is caught. Afterward it forwards to the data
     * manager and tries cross promotion on every resume.
     */
    public void onResume(final Activity activity) {
        YLog.e(TAG + "-onResume");
        try {

            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onResume = umengClickClass.getMethod("onResume", Context.class);
            onResume.invoke(null, activity);
            if (!isLogin) {
                loginManager.login(null);
                // Set right after requesting login, before any result arrives, so a cancelled or
                // pending login does not trigger another prompt from later resumes.
                isLogin = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (dataManager != null) {
            dataManager.onResume(activity);
        }
        initCrossAd(activity);
    }

    /**
     * Starts page tracking for the fixed page name "main", then builds the login manager with
     * empty arguments. The data manager is set up immediately or after login, depending on whether
     * the DataCollect class is present. It also runs the upgrade check, so each activity creation
     * repeats that check.
     */
    public void onCreate(final Activity activity) {
        YLog.e(TAG + "-onCreate" + activity.getClass().getName());
        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onPageStart = umengClickClass.getMethod("onPageStart", String.class);
            onPageStart.invoke(null, "main");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        loginManager = LoginManager.getInstance();
        loginManager.init("", activity, null, null);
        //代表sdk未集成 币数分析
        if (!CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
            dataManager = DataManager.getInstance();
            dataManager.init(activity, "");
        }

        loginManager.setAccountListener(new MyAccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                Log.i(TAG, "onAccountInvalid");
            }

            @Override
            public void onAccountLoginCancel() {
                Log.i(TAG, "onAccountLoginCancel");
                // A cancelled login immediately asks for login again, so the user is prompted
                // until a login succeeds.
                loginManager.login(null);
            }

            @Override
            public void onAccountLogin() {
                Log.i(TAG, "onAccountLogin");
                isLogin = true;
                // With the DataCollect class present, data collection waits for login and starts
                // with the uid stored in the "bili" preferences, or an empty string if none is
                // stored.
                if (CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
                    dataManager = DataManager.getInstance();
                    try {
                        //从sharepre中获取 uid
                        SharedPreferences preferences = activity.getSharedPreferences("bili", Context.MODE_PRIVATE);
                        String oldId = preferences.getString("uid", "");
                        Log.i(TAG, "unityactivity datamanager init uid = " + oldId);
                        dataManager.init(activity, oldId);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });


        checkAutoUpdate(activity);

    }


    public void onRestart(Activity activity) {
        YLog.e(TAG + "-onRestart");
    }

    /**
     * Ends the "main" page started in onCreate, then forwards the destroy to the data manager if
     * it exists.
     */
    public void onDestroy(Activity activity) {
        YLog.e(TAG + "-onDestroy");
        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onPageEnd = umengClickClass.getMethod("onPageEnd", String.class);
            onPageEnd.invoke(null, "main");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (dataManager != null) {
            dataManager.onDestory(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.e(TAG + "-onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        YLog.e(TAG + "-onNewIntent");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YLog.e(TAG + "-onRequestPermissionsResult");
    }

    /**
     * Chooses the exit flow from config. With "true" it reflects into the ad manager, creating it
     * if needed, initializes it with empty strings and a null listener on every exit, then shows
     * the exit ad. Otherwise the login manager's exit callback finishes the activity.
     * getDeclaredMethod finds only methods declared on AdManager itself, not inherited ones.
     */
    public void onExit(final Activity activity) {
        try {

            String exitType = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(RAW_EXIT_KEY);
            Log.e(TAG, TAG + " onExit:" + exitType);
            if ("true".equals(exitType)) {
                Log.e(TAG, TAG + " 执行showExitAd");
                if (mAdManagerClazz == null || mAdManagerInstance == null) {
                    Log.e(TAG, TAG + " mAdManagerClazz is null 重新初始化");
                    initAdmanagerAdapter();
                }

                Method init = mAdManagerClazz.getDeclaredMethod("init", Activity.class, String.class,
                        String.class, String.class, InitAdapterListener.class);
                init.invoke(mAdManagerInstance, activity, "", "", "", null);
                Method showExitAd = mAdManagerClazz.getDeclaredMethod("showExitAd", Activity.class);
                showExitAd.invoke(mAdManagerInstance, activity);
            } else {
                Log.e(TAG, TAG + " 执行单机sdk的exit");
                loginManager.exit(new MyExitListener() {
                    @Override
                    public void onExit() {
                        if (activity != null) {
                            YLog.e(TAG + " onExit finish");
                            activity.finish();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Initializes the device-identifier helper; a failure is only logged, so startup goes on
     * without it.
     */
    private void initOaidSDK(Context application) {
        try {
            MiitHelper mi = new MiitHelper();
            mi.initSDK(application);
        } catch (Throwable e) {
            Log.e(TAG, TAG + " oaid初始化失败");
        }
    }

    /**
     * 重置小米的隐藏状态
     */
    private void resetMiAdapterPrameter() {
        // Resets three static banner flags to false at each process start. Passing the class as
        // the receiver works because the setters are invoked as static methods, where the receiver
        // is ignored.
        try {
            Class miAdapterClazz = Class.forName("com.talnenix.miadplugin.MiADAdapter");
            if (miAdapterClazz != null) {
                Method hasLoad = miAdapterClazz.getMethod("setBannerHasLoad", boolean.class);
                hasLoad.invoke(miAdapterClazz, false);

                Method hasShow = miAdapterClazz.getMethod("setBannerHasShow", boolean.class);
                hasShow.invoke(miAdapterClazz, false);

                Method hasHide = miAdapterClazz.getMethod("setBannerHasHide", boolean.class);
                hasHide.invoke(miAdapterClazz, false);
            }

        } catch (Throwable e) {
            Log.e(TAG, "没有集成小米广告sdk");
        }
    }

    /**
     * 检查是否有自动更新sdk
     *
     * @param activity
     */
    private void checkAutoUpdate(Context activity) {

        // The Class.forName probe sends a build without the upgrade library straight to the catch
        // before Beta is touched.
        try {
            Log.e(TAG, TAG + " checkAutoUpdate 检查自动更新 start");
            Class.forName("com.tencent.bugly.Bugly");
            //关闭自动检查更新, 手动调用检查更新
            com.tencent.bugly.beta.Beta.autoCheckUpgrade = false;
            com.tencent.bugly.BuglyStrategy strategy = new com.tencent.bugly.BuglyStrategy();
            // The app channel reported to the upgrade service reuses the analytics channel value
            // from basic config.
            String channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(CoreLifeCycleManger.UMENG_CHANNEL);
            strategy.setAppChannel(channel);

            String buglyAppid = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(CoreLifeCycleManger.BUGLY_APP_ID_KEY);
            com.tencent.bugly.Bugly.init(activity, buglyAppid, false, strategy);
            com.tencent.bugly.beta.Beta.checkUpgrade();
            Log.e(TAG, TAG + " checkAutoUpdate 检查自动更新 end buglyAppid:" + buglyAppid + "  channel:" + channel);
        } catch (Throwable throwable) {
            Log.e(TAG, "没有集成自动更新");
        }
    }


    /**
     * Static, so cross promotion runs at most once per process, even across activities.
     */
    private static boolean sIsShowCross = true;

    /**
     * Shows cross promotion at most once per process, never on the first launch, and never when
     * the online-config flag is "true". Example: on the first launch the preference flips to false
     * and nothing shows. On the next launch the first resume calls initCross on a new
     * CrossProAdManager and clears sIsShowCross, so later resumes do nothing.
     */
    private void initCrossAd(Activity activity) {
        try {
            Log.e(TAG, "initCrossAd :" + sIsShowCross
            );

            String useJPCrossOnline = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("use_talnenix_cross_online");
            // Only the exact string "true" skips; a missing or empty value lets cross promotion
            // proceed.
            if ("true".equals(useJPCrossOnline)) {
                Log.e(TAG, "initCrossAd " + "在线参数用joypac下发的, 由游戏传过来, sdk不用自己调用 return");
                return;
            }

            //游戏第一次打开 不显示交叉推广
            boolean first_open = SpUtils.getBooleanValueFromSP(activity, SP_FIRST_OPEN, true);
            if (first_open) {
                Log.e(TAG, "initCrossAd " + "第一次打开不显示cross");
                // Stored before any later resume reads it, so only this launch is treated as the
                // first.
                SpUtils.setParam(activity, SP_FIRST_OPEN, false);
            } else {
                if (sIsShowCross) {
                    Class<?> clazz = Class.forName("com.talnenix.crosslib.CrossProAdManager");
                    if (clazz != null) {
                        Method method = clazz.getDeclaredMethod("initCross", Activity.class);
                        Object crossManager = clazz.newInstance();
                        method.invoke(crossManager, activity);
                        sIsShowCross = false;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "交叉推广的包不存在");
        }
    }

    /**
     * Uses reflection to get the current ActivityThread and set its mHiddenApiWarningShown field
     * to true. Before that it looks up an accessible String constructor of PackageParser$Package
     * but never calls it. If any step throws, the failure is logged and the field is left as it
     * was.
     */
    public void closeAndroid10Dialog() {

        try {
            // 获取该类的Class
            Class<?> aClass = Class.forName("android.content.pm.PackageParser" + "$Package");
            // 获取已声明但不包括继承的构造函数
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
            // 反射 ActivityThread
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            Log.e(TAG, TAG + " closeAndroid10Dialog 找不到类");
        }
    }

}
