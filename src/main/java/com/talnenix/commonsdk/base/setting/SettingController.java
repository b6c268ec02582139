/*
 * Holds the SDK's setting configuration in a single process-wide instance. It keeps the latest
 * entity in memory, saves it as Gson JSON in SharedPreferences, and can parse a default entity
 * from the basic properties config. init fills memory from SharedPreferences. requestSetting
 * fetches a new entity, copies the previous install scheme into it when the server sends none,
 * stores metadata and the JSON, and reports the request time. The getters read either the
 * server/saved entity or the default entity, chosen by the public mIsUserServerID flag, and reach
 * app or unit data through getAppBean and getUnitBean.
 */
package com.talnenix.commonsdk.base.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.setting.net.ISettingRequestListener;
import com.talnenix.commonsdk.base.setting.net.SettingRequestController;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import java.util.List;

/**
 * Setting管理类
 */
public class SettingController {

    private static final String TAG = "SettingController";

    /**
     * 单例
     */
    private static SettingController mSettingController = new SettingController();

    /**
     * 当前请求到内存中的配置
     */
    private SettingEntity mSettingEntity;

    /**
     * 是否云控使用服务端下发的配置
     */
    public boolean mIsUserServerID = false;

    /**
     * 标记sdk是否初始化
     */
    public boolean mSDKHasInit = false;

    /**
     * 是否使用了上一次下发的配置初始化
     */
    public boolean mUsePreSetting = false;

    /**
     * Private, so callers reach the eagerly created static instance through getInstance and all
     * state below lives on that one object.
     */
    private SettingController(){

    }

    /**
     * Returns the instance created when the class loads, so it is never null and needs no lazy
     * creation.
     */
    public static SettingController getInstance(){
        return mSettingController;
    }

    /**
     * 初始化
     * <br/>
     *
     * @param context 上下文
     */
    public void init(Context context){
        //从SP中取value
        mSettingEntity = getSPSetting(context);
        // If nothing valid is stored, mSettingEntity stays null, and getServerAppSetting then
        // reads SharedPreferences again on each call.
        LogUtils.i(TAG,"SettingController init settingEntity:" + mSettingEntity);
    }

    /**
     * 请求服务端setting配置
     * @param context 上下文
     * @param settingRequestCallBack 结果回调
     */
    public void requestSetting(Context context, final ISettingRequestListener settingRequestCallBack){
        // The report object and start time are captured before the asynchronous request, so both
        // callbacks measure from the same start.
        final AdActionReport adActionReport = new AdActionReport(context);
        final long reqStartTime = System.currentTimeMillis();
        // The id is the millisecond clock as text followed by the JPID; a clock reading of 12345
        // gives "12345" plus the JPID. It comes from a separate clock read than reqStartTime, so
        // the two may differ slightly. The same reqID goes to the server request and to the timing
        // report.
        final String reqID = System.currentTimeMillis() + CommonDeviceUtil.getJPID(context);
        // SettingRequestController performs the request and finishes by calling one of the two
        // methods overridden here.
        SettingRequestController.requestSetting(context, reqID, new SettingRequestListenerImpl(){
            @Override
            public void onSuccess(int code, SettingEntity settingEntity) {
                // Every Throwable in this callback is caught and printed, so a failing step also
                // skips every later step, including the caller's callback and the timing report.
                try {
                    LogUtils.e(TAG,"=======SettingController onSuccess code:" + code + " settingEntity:" + settingEntity);

                    // A null entity skips all caching and saving, but the caller's callback below
                    // still receives that null.
                    if(settingEntity != null){

                        //说明是使用了上一次的配置初始化sdk 不用赋值SDK内存中的配置了
                        if(mUsePreSetting){
                            // The SDK was already started from the previous saved setting, so
                            // memory keeps that entity for this run. The new entity is still
                            // written to SharedPreferences below, as received and without the
                            // install scheme merge, so a later init loads it.
                            LogUtils.e(TAG,"=======SettingController onSuccess 用了上一次下发的配置初始化 不更新内存中的setting");
                        }else{
                            //可以更新当前的setting为现在这次请求的setting

                            //如果server下发的配置的安装映射表是空 那么用上一次的置入本次请求
                            List<SettingEntity.InstallSchemeBean> tempList = getInstallScheme(settingEntity);
                            // getInstallScheme returns null for a missing, null or empty list, so
                            // null here covers all three cases.
                            if(tempList == null){
                                LogUtils.e(TAG,"=======SettingController onSuccess 服务端下发空的安装映射表");
                            }else{
                                LogUtils.e(TAG,"=======SettingController onSuccess 服务端下发的安装映射表不为空:" + tempList.size());
                            }

                            // Keeps the install scheme across requests: when the server sends
                            // none, the list from the entity now in memory (the last request, or
                            // the SharedPreferences copy loaded by init) is put into the new
                            // entity. The merged list then reaches both memory and the saved JSON.
                            if(tempList == null || tempList.size() == 0){
                                //获取之前的安装映射表
                               List<SettingEntity.InstallSchemeBean> preInstallSchemeList = getInstallScheme(mSettingEntity);
                               if(preInstallSchemeList == null){
                                   LogUtils.e(TAG,"=======SettingController onSuccess 上一次的安装映射表为空");
                               }else{
                                   LogUtils.e(TAG,"=======SettingController onSuccess 上一次的安装映射表不为空:" + preInstallSchemeList.size());
                               }
                               // The new entity needs a detail and a setting to hold the list, and
                               // an empty previous list is not copied. Example: previous 3 entries
                               // and new 0 entries give a new entity carrying those 3 entries.
                               if(settingEntity != null
                                       && settingEntity.getDetail() != null
                                       && settingEntity.getDetail().getSetting() != null
                                       && preInstallSchemeList != null
                                       && preInstallSchemeList.size() > 0){
                                   settingEntity.getDetail().getSetting().setInstall_scheme(preInstallSchemeList);
                                   LogUtils.e(TAG,"=======SettingController onSuccess 服务端返回空的安装映射表, 而且上次的安装映射表不为空, 把上次的安装映射表存在当前的setting里");
                               }
                            }
                            LogUtils.e(TAG,"=======SettingController onSuccess 用当前的setting初始化 更新内存中的setting");
                            // The reference is replaced only after the merge, so readers of
                            // getServerAppSetting never see the entity before its install scheme
                            // is filled in.
                            mSettingEntity = settingEntity;
                        }

                        //保存更新时间和服务端版本
                        SettingEntity.DetailBean detailBean = settingEntity.getDetail();
                        // Update time, session and install scheme hash come from detail and are
                        // stored only when detail exists; api_version is written either way.
                        String api_version = settingEntity.getApi_version();
                        String newUpdateTime = null;
                        if(detailBean != null){
                            newUpdateTime = detailBean.getUpdateTime();
                            String session = detailBean.getSession();

                            LogUtils.e(TAG,"=======SettingController onSuccess updateTime:" + newUpdateTime
                                    + " session:" + session + "  apiVersion:" + api_version);

                            // These keys are written before saveSetting runs, and saveSetting
                            // catches its own errors, so they reflect this response even if
                            // serializing the entity fails.
                            SpUtils.setParam(context, "setting_request_update_time",newUpdateTime);
                            //session随事件上报(event_session), 安装映射表hash随下次setting请求带上
                            SpUtils.setParam(context, SettingConstans.SP_KEY_SETTING_REQUSET_EVENT_SESSION, session);
                            SpUtils.setParam(context, SettingConstans.SP_KEY_INSTALL_HASH, detailBean.getInstall_scheme_hash());
                        }
                        SpUtils.setParam(context,"setting_request_api_version",api_version);

                        // saveSetting also records the save time that isExpire counts from, so
                        // each successful non-null response restarts the cache period.
                        LogUtils.e(TAG,"=======SettingController onSuccess settingEntity 不为空存到sp 并且更新内存中的值");

                        //保存当前获取到的settiing
                        saveSetting(context, settingEntity);
                    }

                    //结果回调
                    if(settingRequestCallBack != null){
                        // The caller's callback runs before the timing report, so if the callback
                        // throws, the catch below swallows it and this request's report is not
                        // sent.
                        settingRequestCallBack.onSuccess(code, settingEntity);
                    }

                    //upd setting 请求耗时上报
                    long reqEndTime = System.currentTimeMillis();
                    // Elapsed time in ms. Start 1000 and end 1350 give 350, and all three values
                    // are passed as decimal strings.
                    long reqTotolTime = reqEndTime-reqStartTime;
                    adActionReport.appSettingReqTime(reqID, reqStartTime+"", reqEndTime+"", reqTotolTime+"");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaile(String msg) {
                try {
                    // A failure changes no state: memory and saved settings stay as they were, and
                    // only the caller's callback and the timing report run.
                    LogUtils.e(TAG,"=======SettingController onFaile msg:" + msg);
                    //结果回调
                    if(settingRequestCallBack != null){
                        settingRequestCallBack.onFaile(msg);
                    }
                    //upd setting 请求耗时上报
                    long reqEndTime = System.currentTimeMillis();
                    long reqTotolTime = reqEndTime-reqStartTime;
                    adActionReport.appSettingReqTime(reqID, reqStartTime+"", reqEndTime+"", reqTotolTime+"");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //保存当前获取到的settiing
    private void saveSetting(Context context, SettingEntity settingEntity) {
        // Serializes the whole entity with Gson, including any merged install scheme. It stores
        // the JSON with the current time in ms; getSPSetting reads setting_json back, and isExpire
        // reads save_setting_time.
        try {
            //保存settingEntity
            Gson gson = new Gson();
            String settingJson = gson.toJson(settingEntity);
            SpUtils.setParam(context, "setting_json", settingJson);
            //保存settingEntity存入sp成功的时间
            SpUtils.setParam(context, "save_setting_time", System.currentTimeMillis());
            LogUtils.e(TAG, "SettingController saveSetting settingJson:" + settingJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前请求的setting配置
     * @param context 上下文
     * @return setting配置
     */
    public SettingEntity getServerAppSetting(Context context) {
        // Memory wins over SharedPreferences. A copy read from SharedPreferences is returned but
        // not stored in mSettingEntity, so while memory is empty each call parses the JSON again.
        try {
            //先查看内存中的内容
            if(mSettingEntity != null){
                LogUtils.e(TAG,"SettingController getAppSettting 返回内存中的 setting");
                return mSettingEntity;
            }

            //内存中没有 从SharedPreferences获取
            SettingEntity settingEntity = getSPSetting(context);
            if(settingEntity != null){
                LogUtils.e(TAG,"SettingController getAppSettting return spSetting:" + settingEntity);
                return settingEntity;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when both sources are empty or an exception was caught. Callers such as
        // getSettingMaxReqTime then turn to getDefSetting themselves.
        LogUtils.e(TAG,"SettingController getAppSettting 返回空 内存和sp都没有值 返回null");
        return null;
    }

    /**
     * 获取配置
     * @param context 上下文
     * @return setting配置
     */
    public SettingEntity getSPSetting(Context context) {
        SettingEntity settingEntity = null;
        // Returns null for a null context, an empty stored string, JSON that Gson maps to null, or
        // any parse error. The caught case falls through to the final return.
        try {
            if (context == null) {
                LogUtils.i(TAG,"SettingController getSPSetting SettingEntity context is null return null");
                return null;
            }
            String settingJson = SpUtils.getStrValueFromSP(context, "setting_json");
            // An empty string counts as nothing saved. clearSettingCache removes this key to reach
            // that state.
            if (StringUtils.isEmpty(settingJson)) {
                LogUtils.i(TAG,"SettingController getSPSetting settingJson is empty return null");
                return null;
            }
            Gson gson = new Gson();
            settingEntity = gson.fromJson(settingJson, SettingEntity.class);

            if (settingEntity != null) {
                LogUtils.i(TAG,"SettingController getSPSetting reutrn settingEntity");
                return settingEntity;
            } else {
                LogUtils.i(TAG,"SettingController getSPSetting settingEntity is null return null");
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地默认的setting配置
     * <br/>
     * @return 默认的setting配置
    */
    public SettingEntity getDefSetting(){
        SettingEntity settingEntity = null;
        try {
            // The default setting is a JSON string in the basic properties config under
            // APP_SETTING_DEF_VALUE_KEY. It is parsed on every call, so each caller gets a new
            // entity and changes to it are not kept.
            String appSetting = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_DEF_VALUE_KEY);
            LogUtils.e(TAG,"SettingController getDefSetting appSetting:" + appSetting);
            settingEntity = new Gson().fromJson(appSetting, SettingEntity.class);
            LogUtils.e(TAG,"SettingController getDefSetting settingEntity:" + settingEntity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null when the value cannot be parsed, since parse errors are caught above.
        return settingEntity;
    }

    /**
     * 获取本地默认或服务端下发的配置中 setting接口请求超时时间
     * @param context 上下文
     * @return  配置中 setting接口请求超时时间
    */
    public long getSettingMaxReqTime(Context context) {
        long settingMaxReqTimeL = 0;
        try {
            //接口超时时间
            String requestTimeoutMs = null;

            // The server or saved setting is used whatever mIsUserServerID says; the default
            // setting is read only when neither exists.
            SettingEntity settingEntity = getServerAppSetting(context);
            if(settingEntity == null){
                settingEntity = getDefSetting();
            }
            SettingEntity.AppBean appBean = getAppBean(settingEntity);
            if(appBean != null){
                requestTimeoutMs = appBean.getRequestTimeoutMs();
                // requestTimeoutMs is a string of milliseconds; "3000" yields 3000.
                settingMaxReqTimeL = StringUtils.strParseLong(requestTimeoutMs);
                LogUtils.i(TAG,"SettingController getSettingMaxReqTime:" + settingMaxReqTimeL);
            }

            //防止异常了 还是要返回值的 不然就久久等死了
            if(settingMaxReqTimeL <= 0){
                // Any result of 0 or less is replaced by SETTING_MAX_REQUEST_TIME, so the caller
                // never waits on 0. That covers a missing app bean, an empty field or a
                // non-positive number, and the catch below uses the same constant.
                settingMaxReqTimeL = SettingConstans.SETTING_MAX_REQUEST_TIME;//默认4秒
                LogUtils.i(TAG,"SettingController getSettingMaxReqTime 返回默认值8秒");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            settingMaxReqTimeL = SettingConstans.SETTING_MAX_REQUEST_TIME;//默认4秒
        }
        return settingMaxReqTimeL;
    }

    /**
     * 判断两次setting请求间隔是否已经超时
     * @param context 上下文
     * @return true--说明在本地磁盘查找应该超时了 需要重新请求服务器; false--说明磁盘查找未超时了 直接用上一次的setting旧值回调就行 不需要向服务器申请了
     */
    public boolean isExpire(Context context) {
        // Starts as true, so a caught exception or a missing setting both ask for a new request.
        boolean requestSetting = true;
        try {
            LogUtils.e(TAG,"SettingController isExpire strat");

            //是否超时 和 存储的expires 有关
            long settingCacheTimeL = SettingConstans.SETTING_CATCH_TIME_DEF;  //1小时最长时间

            //毕竟setting 获取超时时间一般配置的是 秒 所以乘以1000转时间戳
            SettingEntity settingEntity= getServerAppSetting(context);
            // With no server or saved setting there is nothing to reuse, so this counts as
            // expired.
            if(settingEntity == null){
                LogUtils.e(TAG,"SettingController isExpire appsetting为空 视为超时 请求setting");
                requestSetting = true;
            }else{
                SettingEntity.AppBean appBean = getAppBean(settingEntity);
                if(appBean != null){
                    String cacheTimeS = appBean.getCacheTimeS();
                    // cacheTimeS is in seconds: "600" becomes 600000 ms. An empty, zero or
                    // negative value keeps SETTING_CATCH_TIME_DEF.
                    if(StringUtils.strParseLong(cacheTimeS) > 0){
                        settingCacheTimeL = StringUtils.strParseLong(cacheTimeS) * 1000L;
                    }
                }

                LogUtils.e(TAG,"SettingController isExpire settingCacheTime:" + settingCacheTimeL);

                //存入sp成功的时间
                long settingSaveTime = SpUtils.getLongValueFromSP(context, "save_setting_time");
                //和上次存入sp间隔的时间
                long intervalTime = System.currentTimeMillis() - settingSaveTime;
                // Example: a cache time of 600000 ms and a setting saved 700000 ms ago give 700000
                // > 600000, so true. One saved exactly 600000 ms ago gives false, because an equal
                // interval still counts as fresh.
                LogUtils.e(TAG,"SettingController isExpire 当前时间:" + System.currentTimeMillis() + "  settingSaveTime:" + settingSaveTime
                        + "  intervalTime:" + intervalTime);
                //当前时间-上次存入sp的间隔大于存入sp的超时时间 说明本地setting超时了 需要请求服务器setting
                if(intervalTime > settingCacheTimeL){
                    LogUtils.e(TAG,"SettingController isExpire intervalTime>settingCacheTime 本地setting超时 请求服务器setting");
                    requestSetting = true;
                }else{
                    LogUtils.e(TAG,"SettingController isExpire intervalTime<=settingCacheTime 本地setting 尚未超时 用本地setting");
                    requestSetting = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            requestSetting = true;
        }
        return requestSetting;
    }

    /**
     * 获取APPsid 三方平台统计用
     * @param context 上下文
     * @return App 三方平台统计的id
     */
    public String getAppSID(Context context) {
        String appSID = "";
        try {
            // mIsUserServerID picks the source. When true it reads the server or saved setting
            // through getServerAppSetting. When false it reads the default properties setting,
            // even if a server setting exists.
            if(mIsUserServerID){
                //服务端下发的sid
                SettingEntity.AppBean appBean = getAppBean(getServerAppSetting(context));
                if(appBean != null){
                    appSID = appBean.getSid();
                    LogUtils.e(TAG,"SettingController getAppSID 返回服务端的sid:" + appSID + " mIsUserServerID:" + mIsUserServerID);
                }
            }else{
                //默认配置的sid
                appSID = getAppBean(getDefSetting()).getSid();
                // If the default setting or its app bean is missing, getSid is called on null and
                // the catch leaves appSID as the empty string. A bean with no sid makes the method
                // return null.
                LogUtils.e(TAG,"SettingController getAppSID 返回默认配置的sid:" + appSID + " mIsUserServerID:" + mIsUserServerID);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appSID;
    }

    /**
     * 获取指定广告位下的sid
     * @param context 上下文
     * @param talnenixUnitName 广告位id
     * @return 指定广告位下三方平台统计的id
     */
    public String getUnitSID(Context context, String talnenixUnitName) {
        String unitSID = "";
        try {
            // Same source rule as getAppSID, with the unit found by name through getUnitBean. An
            // unknown or empty name gives the empty string in both branches.
            if(mIsUserServerID){
                //服务端下发的sid
                SettingEntity.UnitBean unitBean = getUnitBean(getServerAppSetting(context), talnenixUnitName);
                if(unitBean != null){
                    unitSID = unitBean.getSid();
                    LogUtils.e(TAG,"SettingController getUnitSID 服务端的sid:" + unitSID + " mIsUserServerID:" + mIsUserServerID);
                }
            }else{
                //默认配置的sid
                unitSID = getUnitBean(getDefSetting(), talnenixUnitName).getSid();
                LogUtils.e(TAG,"SettingController getUnitSID 本地的sid:" + unitSID + " mIsUserServerID:" + mIsUserServerID);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return unitSID;
    }

    /**
     * 获取sdk平台名称
     * <br/>
     * @return 平台名称
     */
    public String getThridPartPlatFormName(Context context) {
        //从sdk 配置中获取第三方sdk 平台名称
        String sdkPlatFormName = "";
        try {
            // Same server/default split as getAppSID. The name comes from the first app bean, and
            // a missing bean in either source gives the empty string.
            if(mIsUserServerID){
                //值从服务端返回的sdk配置中获取
                SettingEntity.AppBean appBean = getAppBean(getServerAppSetting(context));
                if(appBean != null){
                    sdkPlatFormName = appBean.getSdkPlatform();
                    LogUtils.e(TAG,"SettingController getSdkPlatform 返回服务端的 sdkPlatformName:" + sdkPlatFormName + " mIsUserServerID:" + mIsUserServerID);
                }
            }else{
                //值从本地默认配置中先获取
                sdkPlatFormName = getAppBean(getDefSetting()).getSdkPlatform();
                LogUtils.e(TAG,"SettingController getSdkPlatform 返回默认的 sdkPlatformName:" + sdkPlatFormName + " mIsUserServerID:" + mIsUserServerID);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sdkPlatFormName;
    }

    /**
     * 获取指定广告位下的三方平台广告请求顺序
     * @param context 上下文
     * @param talnenixUnitID 广告位id
     * @return 指定广告位下的三方平台广告请求顺序
     */
    public String getAdOrder(Context context, String talnenixUnitID) {
        String sdkADOrder = "";
        // The default branch returns whatever the matched unit holds, even null or empty. Only a
        // missing unit, a server setting without the unit, or an exception reach the "1" fallback
        // below.
        try {
            //使用默认配置
            if(!mIsUserServerID){
                sdkADOrder = getUnitBean(getDefSetting(), talnenixUnitID).getAdOrder();
                LogUtils.e(TAG,"SettingController getAdOrder 默认配置 adOrder:" + sdkADOrder);
                return sdkADOrder;
            }

            //使用服务端下发的配置
            SettingEntity.UnitBean unitBean = getUnitBean(getServerAppSetting(context), talnenixUnitID);
            if(unitBean != null){
                sdkADOrder = unitBean.getAdOrder();
                LogUtils.e(TAG,"SettingController getAdOrder 服务端配置 adOrder:" + sdkADOrder);
                return sdkADOrder;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        //防止异常 或者有一些不盲的错误搂出来 导致获取到的值为null 给出当前最容错的值
        sdkADOrder = "1";
        // Reached after an exception or when the server setting has no matching unit; "1" is
        // returned in those cases.
        LogUtils.e(TAG,"SettingController getAdOrder adorder返回极端配置:" + sdkADOrder);

        return sdkADOrder;
    }

    /**
     * 获取指定广告位下的 广告源至少显示间隔
     * @param context 上下文
     * @param talnenixUnitID 广告位id
     * @return 广告源最短刷新时间
     */
    public String getMinTimeInterval(Context context, String talnenixUnitID) {
        String minTimeInterval = "";
        try {
            // The server branch returns the unit's value even when empty, and the default branch
            // returns only a non-empty value. Everything else, including a missing unit or an
            // exception, ends at "0".
            if(mIsUserServerID){
                //使用服务端的配置
                SettingEntity.UnitBean unitBean = getUnitBean(getServerAppSetting(context), talnenixUnitID);
                if(unitBean != null) {
                    minTimeInterval = unitBean.getMinTimeInterval();
                    LogUtils.e(TAG,"SettingController getMinTimeInterval 服务端配置 minTimeInterval:" + minTimeInterval);
                    return minTimeInterval;
                }
            }else{
                //使用默认的
                minTimeInterval = getUnitBean(getDefSetting(), talnenixUnitID).getMinTimeInterval();
                if(!StringUtils.isEmpty(minTimeInterval)){
                    LogUtils.e(TAG,"SettingController getMinTimeInterval 默认配置 minTimeInterval:" + minTimeInterval);
                    return minTimeInterval;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        //防止异常 或者有一些不盲的错误搂出来 导致获取到的值为null 给出当前最容错的值
        minTimeInterval = "0";
        LogUtils.e(TAG,"SettingController getMinTimeInterval 极端配置minTimeInterval:" + minTimeInterval);

        return minTimeInterval;
    }

    /**
     * 获取指定广告位下的 广告源最大显示间隔
     * @param context 上下文
     * @param talnenixUnitID 广告位id
     * @return 广告源最大显示间隔
     */
    public String getmaxTimeInterval(Context context, String talnenixUnitID) {
        String maxTimeInterval = "";
        try {
            // Same return rules and the same "0" fallback as getMinTimeInterval, reading the max
            // interval field instead.
            if(mIsUserServerID){
                //使用服务端的配置
                SettingEntity.UnitBean unitBean = getUnitBean(getServerAppSetting(context), talnenixUnitID);
                if(unitBean != null) {
                    maxTimeInterval = unitBean.getMaxTimeInterval();
                    LogUtils.e(TAG,"SettingController getmaxTimeInterval 服务端配置 maxInterVal:" + maxTimeInterval);
                    return maxTimeInterval;
                }
            }else{
                //使用默认的
                maxTimeInterval = getUnitBean(getDefSetting(), talnenixUnitID).getMaxTimeInterval();
                if(!StringUtils.isEmpty(maxTimeInterval)){
                    LogUtils.e(TAG,"SettingController getmaxTimeInterval 默认配置 adOrder:" + maxTimeInterval);
                    return maxTimeInterval;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        //防止异常 或者有一些不盲的错误搂出来 导致获取到的值为null 给出当前最容错的值
        maxTimeInterval = "0";
        LogUtils.e(TAG,"SettingController getmaxTimeInterval 极端配置adorder返回极端配置:" + maxTimeInterval);

        return maxTimeInterval;
    }

    /**
     * 从sdk平台配置中获取appid
     * <br/>
     * @return 平台唯一标识
     */
    public String getThridPartAppID(Context context) {
        String appID = "";
        try {
            //强制使用默认配置
            if(!mIsUserServerID){
                // Returns the default app id directly, even if null or empty. A missing default
                // app bean throws, is caught, and ends at the final return with the empty string.
                appID = getAppBean(getDefSetting()).getAppID();
                LogUtils.e(TAG,"SettingController getThridPartAppID 返回默认配置的appid:" + appID + " mIsUserServerID:" + mIsUserServerID);
                return appID;
            }

            //值从服务端返回的配置中获取
            SettingEntity.AppBean appBean = getAppBean(getServerAppSetting(context));
            if(appBean != null){
                appID = appBean.getAppID();
                LogUtils.e(TAG,"SettingController getThridPartAppID 返回服务端的appid:" + appID + " mIsUserServerID:" + mIsUserServerID);
                return appID;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached after an exception or when the server setting has no app bean; appID is still
        // the empty string here.
        LogUtils.e(TAG,"==================SettingController getThridPartAppID 注意返回了空的appid===========");
        return appID;
    }

    /**
     * 获取指定广告位下的 三方adUnitId
     * @param context 上下文
     * @param adType 广告类型
     * @param talnenixUnitName 广告位
     * @return 平台唯一广告位标识
     */
    public String getThridPartUnitID(Context context, String adType, String talnenixUnitName) {
        //从返回的配置中获取unitid
        String adUnitId = "";

        try {
            LogUtils.e(TAG,"SettingController getThridPartUnitID mIsUserServerID:" + mIsUserServerID
                    + " adtype:" + adType + "  talnenixUnitName:" + talnenixUnitName);

            // adType is only logged. The choice depends on mIsUserServerID and the unit name
            // alone.
            if(mIsUserServerID){
                //值从服务端返回的配置中获取
                SettingEntity.UnitBean unitBean = getUnitBean(getServerAppSetting(context), talnenixUnitName);
                if(unitBean != null){
                    adUnitId = unitBean.getUnitID();
                    LogUtils.e(TAG,"SettingController getThridPartUnitID 返回服务器下发的unitid:" + adUnitId);
                    return adUnitId;
                }
            }else{
                //值从默认配置中获取
                adUnitId = getUnitBean(getDefSetting(), talnenixUnitName).getUnitID();
                // The default branch returns only a non-empty unit id, while the server branch
                // above returns whatever the matched bean holds, even empty.
                if(!StringUtils.isEmpty(adUnitId)){
                    LogUtils.e(TAG,"SettingController getThridPartUnitID 返回默认配置的unitid:" + adUnitId);
                    return adUnitId;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG,"============SettingController getThridPartUnitID 注意广告位返回空=============");
        // Returns a literal empty string, so a missing unit, an empty default value and an
        // exception all look the same to callers.
        return "";
    }

    /**
     * 获取appbean
     * @param settingEntity setting 配置
     * @return  appbean
     */
    public SettingEntity.AppBean getAppBean(SettingEntity settingEntity) {
        try {
            LogUtils.i(TAG,"SettingController getAppBean settingEntity:" + settingEntity);
            // A null link in the chain from detail to setting to app list gives null. An empty app
            // list makes get(0) throw, which is caught and also gives null.
            if(settingEntity == null
                || settingEntity.getDetail() == null
                || settingEntity.getDetail().getSetting() == null
                || settingEntity.getDetail().getSetting().getApp() == null) {
                return null;
            }
            //app下只有一对象 数组只为避免解析问题
            return settingEntity.getDetail().getSetting().getApp().get(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取unitsbean
     * @param settingEntity setting配置
     * @param talnenixName 广告位名称
     * @return unitbean
     */
    public SettingEntity.UnitBean getUnitBean(SettingEntity settingEntity, String talnenixName) {
        // The guard also needs a non-null app list even though only the unit list is read, so an
        // entity with units but no app list yields null.
        try {
            //为空判断
            if(settingEntity == null
                    || settingEntity.getDetail() == null
                    || settingEntity.getDetail().getSetting() == null
                    || settingEntity.getDetail().getSetting().getApp() == null
                    || settingEntity.getDetail().getSetting().getUnit() == null) {
                return null;
            }

            //开始获取unitbean
            List<SettingEntity.UnitBean> unitBeanList = settingEntity.getDetail().getSetting().getUnit();
            // Linear search by exact, case-sensitive name, and the first match wins when names
            // repeat. With units "a" and "b", the name "b" returns the second bean. A null or
            // empty name never matches, and a null element throws, is caught, and gives null.
            for (SettingEntity.UnitBean unitBean :unitBeanList){
                String settingUnitName = unitBean.getName();
                if(!StringUtils.isEmpty(talnenixName) && talnenixName.equals(settingUnitName)){
                    return unitBean;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 获取指定App下的extra
     * @param context 上下文
     * @return App下的extra
     */
    public String getAppExtra(Context context) {
        String appExtra = "";
        // Chooses the entity like the other getters but checks the app bean for null in both
        // branches, so a missing default bean gives the empty string without an exception.
        try {
            //根据 配置获取
            if(mIsUserServerID){
                //使用服务端的
                SettingEntity settingEntity = getServerAppSetting(context);

                SettingEntity.AppBean appBean = getAppBean(settingEntity);
                if(appBean != null){
                    appExtra = appBean.getExtra();
                }
                LogUtils.e(TAG,"SettingController 服务端的getAppExtra :" + appExtra);
            }else{
                //默认下发
                SettingEntity settingEntity = getDefSetting();
                SettingEntity.AppBean appBean = getAppBean(settingEntity);
                if(appBean != null){
                    appExtra = appBean.getExtra();
                }
                LogUtils.e(TAG,"SettingController 默认配置的 getAppExtra :" + appExtra);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return appExtra;
    }

    /**
     * 获取单个广告位下的extra
     * @param context 上下文
     * @param talnenixUnitName 广告位名称
     * @return 广告位下的extra
     */
    public String getUnitExtra(Context context, String talnenixUnitName) {
        String unitExtra = "";
        // Same pattern as getAppExtra, found by unit name. An unknown name returns the empty
        // string, while a matched bean whose extra is null returns null.
        try {
            //根据 配置获取
            if(mIsUserServerID){
                //使用服务端的
                SettingEntity settingEntity = getServerAppSetting(context);
                SettingEntity.UnitBean unitBean = getUnitBean(settingEntity, talnenixUnitName);
                if(unitBean != null){
                    unitExtra = unitBean.getExtra();
                }
                LogUtils.e(TAG,"SettingController 服务端的getAppExtra :" + unitExtra);
            }else{
                //使用本地默认的
                SettingEntity settingEntity = getDefSetting();
                SettingEntity.UnitBean unitBean = getUnitBean(settingEntity, talnenixUnitName);
                if(unitBean != null){
                    unitExtra = unitBean.getExtra();
                }
                LogUtils.e(TAG,"SettingController 本地配置的getUnitExtra :" + unitExtra);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return unitExtra;
    }

    /**
     * 获取指定App下的 分份比例
     * @param context 上下文
     * @return App下的 分份比例
     */
    public List<SettingEntity.Segment> getSegmentList(Context context) {
        //从返回的配置中获取分份比例
        List<SettingEntity.Segment> segmentList = null;
        // Ignores mIsUserServerID and reads only the server or saved setting. Only the first
        // segment map is used. A null link in the chain or an empty segment list throws and is
        // caught, so the result is null rather than an empty list.
        try {
            //使用服务端的
            SettingEntity settingEntity = getServerAppSetting(context);

            //segment下只取第一个对象
            SettingEntity.SegmentMap segmentMap = settingEntity.getDetail().getSetting().getSegment().get(0);
            segmentList = segmentMap.getSegmentMapList();
            LogUtils.e(TAG,"SettingController 返回服务端的segment");
        } catch (Throwable e) {
            LogUtils.e(TAG,"SettingController getSegmentList segment是空");
            LogUtils.e(TAG,"SettingController 返回空的segment配置");
        }
        return segmentList;
    }

    /**
     * 清除服务端的setting缓存
     * @param context 上下文
     */
    public void clearSettingCache(Context context) {
        // Clears both copies that getServerAppSetting reads, so until the next successful request
        // it returns null and isExpire returns true. save_setting_time, session, update time and
        // install hash stay in SharedPreferences.
        try {
            //置空内存中的
            mSettingEntity = null;
            //移除sp中的
            SpUtils.removeValueFromSP(context,"setting_json");
            LogUtils.e(TAG,"SettingController clearServerAppSetting 删除成功");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取groupid
     * @param context 上下文
     * @return groupid
     */
    public String getGrouID(Context context) {
        String group_id = "";
        try {
            // With server config, a missing setting or detail throws and the catch returns the
            // empty string. With default config the id is always the empty string.
            if(mIsUserServerID){
                //使用服务端的
                SettingEntity settingEntity = getServerAppSetting(context);
                SettingEntity.DetailBean detailBean = settingEntity.getDetail();
                group_id = detailBean.getGroup_id();

                LogUtils.e(TAG,"SettingController 服务端的group_id :" + group_id);
            }else{
                //默认配置使用空的字符串
                LogUtils.e(TAG,"SettingController 默认配置的 group_id 用空的字符串");

            }
        } catch (Throwable e) {
            e.printStackTrace();
            group_id = "";
            LogUtils.e(TAG,"SettingController 异常了 group_id 返回空的字符串");

        }

        return group_id;
    }

    /**
     * 获取logid
     * @param context 上下文
     * @return logid
     */
    public String getLogID(Context context) {
        String log_id = "";
        try {
            // Same shape as getGrouID, but the default-config and exception value is "00000". A
            // server detail without a log id returns null.
            if(mIsUserServerID){
                //使用服务端的
                SettingEntity settingEntity = getServerAppSetting(context);
                SettingEntity.DetailBean detailBean = settingEntity.getDetail();
                log_id = detailBean.getLog_id();

                LogUtils.e(TAG,"SettingController 服务端的logid :" + log_id);
            }else{
                //默认配置使用00000
                log_id = "00000";
                LogUtils.e(TAG,"SettingController 默认配置的 logid返回 " + log_id);

            }
        } catch (Throwable e) {
            e.printStackTrace();
            log_id = "00000";
            LogUtils.e(TAG,"SettingController 异常了 logid返回 " + log_id);

        }

        return log_id;
    }

    /**
     * 获取安装映射表
     * @param settingEntity 配置实例
     * @return 安装映射表
     */
    public List<SettingEntity.InstallSchemeBean> getInstallScheme(SettingEntity settingEntity) {
        try {
            LogUtils.i(TAG,"SettingController getInstallScheme" + settingEntity);
            // Never returns an empty list. A null entity, detail or setting returns null directly,
            // an empty list fails the size check, and a null list throws on size() and is caught.
            // requestSetting relies on this null to detect a missing scheme.
            if(settingEntity == null
                || settingEntity.getDetail() == null
                || settingEntity.getDetail().getSetting() == null
                || settingEntity.getDetail().getSetting().getInstall_scheme().size() <= 0) {
                return null;
            }

            LogUtils.e(TAG,"SettingController getInstallScheme 用服务端的值");
            //安装映射表可能有多个
            return settingEntity.getDetail().getSetting().getInstall_scheme();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
