/*
 * Starts the ad and game plugins once, in the app's main process only. onCreate reads the cached
 * server setting through SettingController and either initializes at once or calls
 * requesetSetting, which queues a timeout message on the main-looper handler and then asks the
 * server for fresh setting. The first of three events runs allAdOncreate: the timeout message, a
 * successful reply or a failed reply. The mRequestTimeout flag keeps a late reply from running it
 * a second time. allAdOncreate picks a plugin class by the setting's sdkPlatform code or, failing
 * that, by the channel, and creates it by reflection through onMyCreate. It then sets mSDKHasInit
 * and notifies the registered SDKInitListeners.
 */
package com.talnenix.coresdk.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.constans.SDKPlatformConstans;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.setting.SettingConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.CheckUtils;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;
import com.talnenix.coresdk.listener.SDKInitListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Process-wide singleton whose fields carry the startup state shared by onCreate, the timeout
 * handler, the request callbacks and allAdOncreate.
 */
public class MyApplicationManager {

    private static final String TAG="MyApplicationManager";
    private Application mApplication;
    private SettingController mSettingController;
    /**
     * Set true only by the timeout message and reset at the start of each requesetSetting. The
     * request callbacks read it to learn that allAdOncreate has already run from cached or default
     * setting, so they must not run it again.
     */
    private boolean mRequestTimeout=false;
    /**
     * Filled by setSDKInitListener and read only at the end of allAdOncreate, so a listener added
     * after that point is not called back.
     */
    private ArrayList<SDKInitListener> mSdkListenerDatas=new ArrayList<>();

    /**
     * Overwritten on each onMyCreate attempt, so these refer only to the most recently attempted
     * adapter, not to every plugin loaded.
     */
    private Class mAdapterCLZ;
    private Object mAdapterObject;

    /**
     * The only message code mHandler handles. requesetSetting queues it, and whichever request
     * callback arrives first removes it.
     */
    private static final int WHAT_SETTING_REQUET_TIMEOUT=1;



    private MyApplicationManager() {
    }

    /**
     * The holder class is loaded on first use, so the instance is created lazily and, by JVM
     * class-initialization rules, only once even under concurrent calls.
     */
    public static MyApplicationManager getInstance() {
        return StaticClassHold.instance;
    }

    private static class StaticClassHold {
        public static MyApplicationManager instance = new MyApplicationManager();
    }

    /**
     * Bound to the main looper, so the timeout path and its call to allAdOncreate run on the main
     * thread whatever thread the request uses.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SETTING_REQUET_TIMEOUT:
                    LogUtils.e(TAG,"=======MyApplicationManager handler setting请求超时");
                    mRequestTimeout=true;
                    // Reads whatever setting is cached when the timeout fires. onCreate may
                    // already have cleared that cache before it sent the request.
                    SettingEntity.AppBean appBean = SettingController.getInstance().getAppBean(mSettingController.getServerAppSetting(mApplication));
                    boolean usePresSetting=false;
                    LogUtils.e(TAG,"=======MyApplicationManager handler setting请求超时 appbean:"+appBean);
                    if (appBean!=null) {
                        // For example, if the cached value equals the NO constant, the cache is
                        // cleared and usePresSetting stays false. Any other value, including null,
                        // sets usePresSetting to true so initialization is marked as using the
                        // previous setting.
                        if(SettingConstans.TIME_OUT_USER_CACHE_NO.equals(appBean.getTimeout_use_cache())) {
                            usePresSetting=false;
                            LogUtils.e(TAG,"=======MyApplicationManager handler setting请求超时 删除上一次的setting缓存,不用服务端上一次下发的配置,用默认配置 use_cache:"+appBean.getTimeout_use_cache());
                            //不用上一次setting来初始化广告
                            SettingController.getInstance().clearSettingCache(mApplication);
                        }else {
                            usePresSetting=true;
                            LogUtils.e(TAG,"=======MyApplicationManager handler setting请求超时  用上一次缓存初始化sdk");
                        }
                    }else {
                        //为空
                        String timeoutUseCache=SettingConstans.TIME_OUT_USER_CACHE_NO;
                        // With no cached app entry, the local basic config decides. An empty
                        // property leaves the default NO, which clears the cache below.
                        if (!StringUtils.isEmpty(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.TIME_OUT_USE_CACHE))){
                            timeoutUseCache = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.TIME_OUT_USE_CACHE);
                        }
                        LogUtils.e(TAG,"=======MyApplicationManager handler setting请求超时 appbean 为空 用默认值初始化 本地配置的timeoutUseCache:"+timeoutUseCache);
                        // Only the NO value clears the cache. In this branch usePresSetting stays
                        // false either way.
                        if (SettingConstans.TIME_OUT_USER_CACHE_NO.equals(timeoutUseCache)){
                            //删除上一次的Sp缓存
                            //不用上一次setting来初始化广告
                            SettingController.getInstance().clearSettingCache(mApplication);
                            LogUtils.e(TAG,"=======MyApplicationManager handler setting请求超时 appbean 为空 清空setting 本地配置的timeoutUseCache:"+timeoutUseCache);
                        }
                    }

                    // Initialization proceeds from the timeout. mRequestTimeout is already true,
                    // so a later onSuccess or onFaile returns without calling allAdOncreate again.
                    MyApplicationManager.this.allAdOncreate(usePresSetting);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the adapter class by name, creates it through its no-argument constructor and calls
     * its onMyCreate(Application). It returns false when any step throws: a missing class, no
     * usable constructor, no such method, or an exception inside the plugin.
     */
    private boolean onMyCreate(String className,Application application){
        boolean result=true;
        try {
            mAdapterCLZ = Class.forName(className);
            mAdapterObject = mAdapterCLZ.newInstance();
            // getDeclaredMethod finds only a method declared by that class itself, so an
            // onMyCreate inherited from a superclass is not found and the call returns false.
            Method onMyCreateMethod = mAdapterCLZ.getDeclaredMethod("onMyCreate", Application.class);
            onMyCreateMethod.invoke(mAdapterObject, application);
        }catch (Throwable e){
            e.printStackTrace();
            result=false;
        }
        return result;
    }

    public void onCreate(Application application){
        try{
            // Compares the running process name with the package name. Because
            // getCurrentProcessName returns an empty string on any failure, a failed lookup is
            // treated as a secondary process and skips initialization.
            boolean isMainProcess= application.getPackageName().equals(getCurrentProcessName(application));
            LogUtils.e(TAG,"MyApplicationManager onCreate start :"+isMainProcess);
            if (!isMainProcess){
                LogUtils.e(TAG,"MyApplicationManager onCreate start 不在主线程 return");
                return;
            }

            mSettingController = SettingController.getInstance();
            // A second onCreate after allAdOncreate has completed returns here, so plugins are not
            // created twice.
            if (mSettingController.mSDKHasInit){
                LogUtils.e(TAG,"MyApplicationManager onCreate SDK已经初始化过 return");
                return;
            }

            // Stored before the branches because the handler, the request callbacks,
            // initSingleGame and allAdOncreate all read mApplication.
            mApplication=application;
            //初始化设备信息
            CommonDeviceUtil.initCommonDeviceInfo(application);
            //判断本地有没有setting
            mSettingController.mSDKHasInit=false;
            // init runs before the cached setting is read, because getServerAppSetting and
            // isExpire below go through this controller.
            mSettingController.init(application);
            SettingEntity.AppBean appBean = mSettingController.getAppBean(mSettingController.getServerAppSetting(application));
            if (appBean!=null){
                String appID = appBean.getAppID();
                LogUtils.e(TAG,"MyApplicationManager 本地有setting  appid:"+appID+"  isExpire:"+mSettingController.isExpire(application));
                // The cache is usable only when both hold. An empty appID or an expired setting
                // goes to the else branch and forces a request.
                if (!StringUtils.isEmpty(appID)&&!mSettingController.isExpire(application)){
                    LogUtils.e(TAG,"MyApplicationManager 本地setting未超时,并且appbean appid和appkey不为空, mSDKHasInit:"+mSettingController.mSDKHasInit+"  useTimeouCache:"+appBean.getTimeout_use_cache());
                    // Even a valid, unexpired cache is discarded when its own timeout_use_cache is
                    // the NO value. The cache is cleared and fresh setting is requested, so the
                    // old values cannot drive initialization.
                    if (SettingConstans.TIME_OUT_USER_CACHE_NO.equals(appBean.getTimeout_use_cache())){
                        LogUtils.e(TAG,"=======MyApplicationManager 本地有setting 且未超时 但是useTimeoutCache=0 删除上一次的setting缓存 并且请求setting");
                        //删除上一次的Sp缓存
                        //不用上一次setting来初始化广告
                        SettingController.getInstance().clearSettingCache(mApplication);
                        requesetSetting();
                    }else{
                        LogUtils.e(TAG,"=======MyApplicationManager 本地有setting 且未超时  并且appbean appid和appkey不为空 用本地setting初始化sdk");
                        // No server request is made on this path. Initialization runs
                        // synchronously with the cached setting, and mUsePreSetting ends up false.
                        allAdOncreate(false);
                    }

                }else{
                    LogUtils.e(TAG,"MyApplicationManager 本地有setting appid为空或者setting超时,向服务器请求setting mSDKHasInit:"+mSettingController.mSDKHasInit);
                    // appBean is non-null in this branch, so reading its timeout_use_cache is
                    // safe. The cache is cleared only for the NO value, but a request is made in
                    // both cases.
                    if (SettingConstans.TIME_OUT_USER_CACHE_NO.equals(appBean.getTimeout_use_cache())){
                        LogUtils.e(TAG,"=======MyApplicationManager 本地有setting appid为空或者超时 useTimeoutCache=0 删除上一次的setting缓存 并且请求setting");
                        //删除上一次的Sp缓存
                        //不用上一次setting来初始化广告
                        SettingController.getInstance().clearSettingCache(mApplication);
                    }
                    requesetSetting();
                }

            }else {
                LogUtils.e(TAG, "MyApplicationManager appBean为空,本地没有setting,向服务器请求setting  mSDKHasInit:" + mSettingController.mSDKHasInit);
                // With no cached app entry, the timeout handler later falls back to the local
                // basic config to decide about the cache.
                requesetSetting();
            }
            //初始化单机游戏
            initSingleGame();

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Runs after the setting decision in onCreate, whether allAdOncreate ran synchronously or a
     * request is pending. The two checks are independent, so both game plugins are created if both
     * classes are present.
     */
    private void initSingleGame(){
        try {
            if (CheckUtils.checkClassExist("com.talnenix.miplugin.payandlogin.MiApplication")){
                onMyCreate("com.talnenix.miplugin.payandlogin.MiApplication",mApplication);
                LogUtils.e(TAG, "=========MyApplicationManager onCreate 初始化小米单机sdk==========");
            }

            if(CheckUtils.checkClassExist("com.talnenix.huweiplugln.HuaweiApplication")){
                onMyCreate("com.talnenix.huweiplugln.HuaweiApplication",mApplication);
                LogUtils.e(TAG, "=========MyApplicationManager onCreate 初始化华为单机sdk==========");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Resets per-request state before arming the timeout, so a flag or message from an earlier
     * request cannot affect this one.
     */
    private void requesetSetting() {
        try {
            LogUtils.i(TAG, "=======MyApplicationManager requesetSetting start==============");
            // Drops any countdown still queued from an earlier request, so only this request's
            // timeout can fire.
            mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
            mRequestTimeout=false;
            mSettingController.mUsePreSetting = false;
            SpUtils.setParam(mApplication,"setting_request_update_time","");
            // The countdown starts before the request is issued, so a listener called
            // synchronously still removes it.
            long requestTimeOut = mSettingController.getSettingMaxReqTime(mApplication);
             //开启倒计时
            if (requestTimeOut>0) {
                LogUtils.e(TAG, "MyApplicationManager sendEmptyMessageDelayed requestTimeOut:" + requestTimeOut);
                // A configured maximum above zero is used as the delay in milliseconds. Zero or a
                // negative value falls back to the SettingConstans default.
                mHandler.sendEmptyMessageDelayed(WHAT_SETTING_REQUET_TIMEOUT,requestTimeOut);
            }else{
                LogUtils.e(TAG, "MyApplicationManager sendEmptyMessageDelayed 本地的2秒作为请求超时时间");
                //本地配置请求超时时间
                mHandler.sendEmptyMessageDelayed(WHAT_SETTING_REQUET_TIMEOUT,SettingConstans.SETTING_MAX_REQUEST_TIME);
            }
            //向服务器请求setting
            mSettingController.requestSetting(mApplication, new SettingRequestListenerImpl() {
                @Override
                public void onSuccess(int code, SettingEntity settingEntity) {
                    try {
                        LogUtils.e(TAG, "=======MyApplicationManager request setting onSuccess mRequestTimeout:"+mRequestTimeout);
                        // The timeout is cancelled before the flag is checked, so nothing is left
                        // queued on either path.
                        mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
                        // The timeout already initialized from cached or default setting. The
                        // fresh setting is used only to refresh the segment, and only when that
                        // plugin class is present.
                        if (mRequestTimeout){
                            boolean toponadapter=false;
                            if (CheckUtils.checkClassExist("com.talnenix.upsdkplugin.UpSDKAdApplication")){
                                toponadapter=true;
                            }
                            if (!toponadapter){
                                LogUtils.e(TAG, "=======MyApplicationManager request setting onSuccess topon adapter 请求超时不用刷新segment");
                                return;
                            }

                            LogUtils.e(TAG, "=======MyApplicationManager onSuccess mRequestTimeout 请求超时 回来刷新topon 安装分类:"+mSettingController.mSDKHasInit);
                            // The refresh needs a finished initialization. It calls
                            // initToponSegment on a new plugin instance, not on the one onMyCreate
                            // created.
                            if (mSettingController.mSDKHasInit){
                                LogUtils.e(TAG, "=======MyApplicationManager onSuccess 请求超时 sdk已经初始化完,刷新topon");
                                Class<?> upSDKAdApplicationCLZ = Class.forName("com.talnenix.upsdkplugin.UpSDKAdApplication");
                                Object upsdkObject = upSDKAdApplicationCLZ.newInstance();
                                Method initToponSegmentMethod = upSDKAdApplicationCLZ.getDeclaredMethod("initToponSegment", Application.class);
                                initToponSegmentMethod.invoke(upsdkObject, mApplication);
                            }else{
                                LogUtils.e(TAG, "=======MyApplicationManager onSuccess 请求超时 没有初始化完, 不用刷新topon");
                            }

                            return;
                        }
                        LogUtils.i(TAG, "=======MyApplicationManager onSuccess allAdOncreate 拿服务端的setting初始化 removeHandlerMessages");
                        // The reply came before the timeout, so the setting just received drives
                        // initialization and usePreSetting is false.
                        allAdOncreate(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaile(String msg) {
                    try {
                        LogUtils.e(TAG, "=======MyApplicationManager request setting onFaile msg:" + msg+"  mRequestTimeout:"+mRequestTimeout);
                        // Here the timeout has already run allAdOncreate. Returning avoids a
                        // second initialization.
                        if (mRequestTimeout){
                            LogUtils.e(TAG, "=======MyApplicationManager onFaile mRequestTimeout return");
                            //请求超时，已经用上一次的setting 或者默认配置的 setting 初始化过了
                            return;
                        }
                        // Cancels the pending timeout before initializing, so the handler cannot
                        // run allAdOncreate a second time.
                        mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
                        LogUtils.e(TAG, "=======MyApplicationManager request setting onFaile 拿本地默认配置 初始化");
                        allAdOncreate(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化广告
     * @param usePreSetting  true使用上一次的setting   false 用当前的setting
     */
    private void allAdOncreate(boolean usePreSetting){
        // Becomes true only when the server-chosen platform branch reports success. Otherwise the
        // channel-based fallback below runs.
        boolean hasInitServer=false;

        // Created before the try block so the catch clause can still report a failure with the
        // exception message.
        AdActionReport adActionReport=new AdActionReport(mApplication);
        try {
            SettingEntity.AppBean appBean = mSettingController.getAppBean(mSettingController.getServerAppSetting(mApplication));
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate appBean:" + appBean);
            // A cached entry without an appID is treated like no entry at all: no platform branch
            // runs and the channel fallback decides.
            if (appBean != null && !StringUtils.isEmpty(appBean.getAppID())) {
                //服务器请求下来的配置
                mSettingController.mIsUserServerID = true;
                if (usePreSetting) {
                    mSettingController.mUsePreSetting = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 使用上一次的setting");
                }else{
                    mSettingController.mUsePreSetting = false;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 使用当前的setting");
                }
                String sdkInitName = appBean.getSdkPlatform();
                String appID = appBean.getAppID();
                LogUtils.e(TAG, "MyApplicationManager appAdOncreate sdkInitName:" + sdkInitName + " appID:" + appID);
                // sdkPlatform codes map to plugins. For "5" and "4", hasInitServer only reflects
                // that the adapter class exists, and nothing is created here. For "6", "7" and "8"
                // it is whether onMyCreate succeeded; for "9" it is always true.
                if (SDKPlatformConstans.OPPO.equals(sdkInitName)) {
                    //走服务端配置 oppo
                    boolean isOppoEx= CheckUtils.checkClassExist("com.talnenix.oppoadplugin.OppoAdAdapter");
                    if (isOppoEx){
                        hasInitServer=true;
                        LogUtils.e(TAG,"MyApplicationManager appAdOncreate 走服务端配置 初始化OPPO完毕==========");
                    }
                }else if (SDKPlatformConstans.VIVO.equals(sdkInitName)){
                    //vivo
                    boolean isVivoEx= CheckUtils.checkClassExist("com.talnenix.vivoadplugin.VIVOADAdapter");
                    if (isVivoEx) {
                        hasInitServer = true;
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化vivo完毕==========");
                    }
                }else if (SDKPlatformConstans.MI.equals(sdkInitName)){
                    //小米
                    hasInitServer=onMyCreate("com.talnenix.miadplugin.MiAdApplication",mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化小米广告sdk 完毕==========");
                }else if (SDKPlatformConstans.HUAWEI.equals(sdkInitName)){
                    //华为
                    hasInitServer=onMyCreate("com.talnenix.adhuawei.HuaweiAdApplication",mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化华为广告sdk 完毕==========");
                }else if (SDKPlatformConstans.MZ.equals(sdkInitName)){
                    //魅族
                    hasInitServer=onMyCreate("com.talnenix.mzadplugin.MeizuAdApplication",mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化魅族sdk 完毕==========");
                }else if (SDKPlatformConstans.LIANYUN_4399.equals(sdkInitName)){
                    //4399
                    hasInitServer=true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化4399 sdk 完毕==========");
                }else if (SDKPlatformConstans.BAIDU.equals(sdkInitName)){
                    //百度
                    hasInitServer=CheckUtils.checkClassExist("com.talnenix.baiduplugin.BaiduApplication")&&onMyCreate("com.talnenix.baiduplugin.BaiduApplication",mApplication);
                    // Because of the && short-circuit, onMyCreate runs only when the class check
                    // passes. A missing class leaves hasInitServer false without creating
                    // anything.
                    if (hasInitServer){
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化BAIDU完毕==========");
                    }
                }else if (SDKPlatformConstans.JINNI.equals(sdkInitName)){
                    //金立
                    hasInitServer=CheckUtils.checkClassExist("com.gionee.game.offlinesdk.floatwindow.AppInfo")&&onMyCreate("com.talnenix.jinliplugin.JinliLoginAdapter",mApplication);
                    // This check looks for a third-party SDK class, but the adapter created is a
                    // different plugin class. The adapter is only attempted when that SDK is on
                    // the classpath.
                    if (hasInitServer){
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化jinni完毕==========");
                    }
                }else if (SDKPlatformConstans.TOUTIAO.equals(sdkInitName)){
                    //头条
                    hasInitServer=CheckUtils.checkClassExist("com.ss.union.game.sdk.SsGameApi")&&onMyCreate("com.talnenix.ttplugin.ToutiaoLoginAdapter",mApplication);
                    if (hasInitServer){
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化toutiao完毕==========");
                    }
                }else if (SDKPlatformConstans.WIFI.equals(sdkInitName)){
                    //wifi
                    hasInitServer=CheckUtils.checkClassExist("com.wifi.openapi.WKConfig")&&onMyCreate("com.talnenix.wifiplugin.WifiApplication",mApplication);
                    if (hasInitServer){
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化wifi完毕==========");
                    }
                }else if (SDKPlatformConstans.UPARPU.equals(sdkInitName)){
                    //upArpu
                    hasInitServer=CheckUtils.checkClassExist("com.talnenix.upsdkplugin.UpSDKAdApplication")&&onMyCreate("com.talnenix.upsdkplugin.UpSDKAdApplication",mApplication);
                    if (hasInitServer){
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化uparpu完毕==========");
                    }
                }else if (SDKPlatformConstans.MAX.equals(sdkInitName)){
                    //max聚合adapter
                    hasInitServer=CheckUtils.checkClassExist("com.talnenix.admax.MaxAdApplication")&&onMyCreate("com.talnenix.admax.MaxAdApplication",mApplication);
                    if (hasInitServer){
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化max完毕==========");
                    }
                }
            }

            // Reached when there is no usable setting, when the platform code matches no branch,
            // or when the chosen branch failed. For example, an empty or unrecognized channel
            // falls through to the final else branch.
            if (!hasInitServer) {
                // Some channel branches only log and create nothing. The result of each onMyCreate
                // here is ignored.
                if ("oppo".equals(CommonDeviceUtil.getChannel(mApplication))) {
                    //本地默认配置
                    //OPPO
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化oppo==========");
                } else if ("vivo".equals(CommonDeviceUtil.getChannel(mApplication))) {
                    //vivo
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化vivo==========");
                } else if ("mi".equals(CommonDeviceUtil.getChannel(mApplication))) {
                    //小米
                    onMyCreate("com.talnenix.miadplugin.MiAdApplication",mApplication);
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化mi==========");
                } else if ("huawei".equals(CommonDeviceUtil.getChannel(mApplication))) {
                    //华为
                    onMyCreate("com.talnenix.adhuawei.HuaweiAdApplication",mApplication);
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化华为==========");
                } else if ("4399_lianyun".equals(CommonDeviceUtil.getChannel(mApplication))) {
                    //4399
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化4399==========");
                } else if ("meizu".equals(CommonDeviceUtil.getChannel(mApplication))) {
                    //魅族
                    onMyCreate("com.talnenix.mzadplugin.MeizuAdApplication", mApplication);
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化魅族==========");
                } else {
                    //uparpu
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化uparpu==========");
                    // Default adapter for any channel not listed above.
                    onMyCreate("com.talnenix.upsdkplugin.UpSDKAdApplication", mApplication);
                }
                // Marks that the plugin came from local channel defaults rather than the server
                // setting.
                mSettingController.mIsUserServerID = false;
            }

            // Reached whenever nothing throws, even if a fallback onMyCreate returned false. The
            // success report, the init flag and the callbacks therefore do not depend on a plugin
            // actually starting.
            adActionReport.initSDK("Success","");
            //设置初始化完毕标志
            mSettingController.mSDKHasInit = true;
            //回调
            for (SDKInitListener sdkInitListener:mSdkListenerDatas){
                if (sdkInitListener!=null) {
                    sdkInitListener.initSuccess();
                    LogUtils.e(TAG, "MyApplicationManager 回调 initSuccess");
                }
            }
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate mIsUserServerID:"+mSettingController.mIsUserServerID+"  mSDKHasInit:"+mSettingController.mSDKHasInit);
        }catch (Throwable e){
            // If this catch runs before the flag is set, mSDKHasInit stays false and no listener
            // is called. A later onCreate can then try initialization again.
            e.printStackTrace();
            LogUtils.e(TAG,"MyApplicationManager appAdOncreate 初始化失败");
            if (adActionReport!=null) {
                adActionReport.initSDK("Fail", e.getMessage());
            }
        }
    }

    public void setSDKInitListener(SDKInitListener sdkInitListener){
        // Null and already-registered listeners, compared with equals, are ignored, so each
        // listener is called at most once per initialization. Nothing here removes a listener.
        if (sdkInitListener!=null&&!mSdkListenerDatas.contains(sdkInitListener)) {
            mSdkListenerDatas.add(sdkInitListener);
        }
    }


    /**
     * 获取当前进程的名字
     */
    private String getCurrentProcessName(Application context) {
        // Stays empty when no running process has this pid. The caller then treats the process as
        // not the main one.
        String currentProcessName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // The loop does not break, so if several entries share the pid the last one wins.
                if (process.pid == pid) {
                    currentProcessName = process.processName;
                }
            }

        }catch (Throwable e){
            // Any failure, including a missing service or list, yields an empty name rather than
            // an exception.
            e.printStackTrace();
            currentProcessName = "";
        }
        return currentProcessName;

    }
}
