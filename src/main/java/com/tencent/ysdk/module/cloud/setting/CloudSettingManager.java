/*
 * Fetches cloud configuration in two scenes and hashes the app's native YSDK library for the start
 * request. Building the singleton collects library search paths and registers a login listener, so
 * a later successful login triggers a login-scene pull by itself. pullSettings fills a
 * ConfigRequest, wraps it with a ConfigPullCallback and hands the task to TaskScheduler. The
 * callback stores a returned config through ConfigManager and reports every result to
 * ErrorReporter. computeSoMd5 tries the native library directory, then the activity class loader,
 * then each java.library.path entry.
 */
package com.tencent.ysdk.module.cloud.setting;

import android.os.Build;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.framework.task.TaskCallback;
import com.tencent.ysdk.framework.task.TaskScheduler;
import com.tencent.ysdk.libware.hash.Md5Util;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.libware.network.NetworkUtil;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.bugly.BuglyApi;
import com.tencent.ysdk.module.cloud.CloudSettingApi;
import com.tencent.ysdk.module.cloud.setting.protocol.ConfigPullTask;
import com.tencent.ysdk.module.cloud.setting.protocol.ConfigRequest;
import com.tencent.ysdk.module.cloud.setting.protocol.ConfigResponse;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudSettingManager {
    private static final String TAG = "YSDK Settings";
    private static volatile CloudSettingManager instance = null;
    /**
     * Entries of java.library.path, each ending in '/', scanned in order by computeSoMd5 as a last
     * resort; null when the property is unset.
     */
    private final String[] libraryPaths;

    /**
     * 获取一个实例
     * @return 单例
     */
    public static CloudSettingManager getInstance() {
        if (instance == null) {
            // Locks on BuglyApi.class, the same monitor BuglyApi.getInstance uses, so the first
            // construction of either singleton waits for the other.
            synchronized (BuglyApi.class) {
                if (instance == null) {
                    instance = new CloudSettingManager();
                }
            }
        }
        return instance;
    }

    private CloudSettingManager(){
        libraryPaths = getLibraryPaths();
        // Because registration happens here, login-scene pulls start only after the first
        // getInstance call.
        UserApi.setUserInnerLoginListener(new LoginListener());
    }

    /**
     * 根据场景拉取参数
     * @param scene 拉取场景
     */
    public void pullSettings(int scene) {
        Logger.log(TAG, "pullCloudSettings："+scene);

        ConfigRequest request = new ConfigRequest();
        request.appId = SdkManager.getInstance().getQqAppId();

        ConfigPullTask task = null;
        // Only the two scene constants build a task; any other value returns without scheduling
        // anything.
        switch(scene){
            case CloudSettingApi.PULL_CLOUD_SCENE_START:
                request.scene = CloudSettingApi.PULL_CLOUD_SCENE_START;
                request.soMd5 = computeSoMd5();
                request.platformKey = SdkManager.getInstance().getPlatformKey();
                request.deviceModel = DeviceInfo.getModel();
                request.qimei = DeviceInfo.getQimei();
                request.deviceBrand = DeviceInfo.getBrand();
                request.sdkInt = String.valueOf(Build.VERSION.SDK_INT);
                request.osVersion = DeviceInfo.getOsVersion();
                request.sdkVersion = SdkManager.getInstance().getSdkVersion();
                request.platformToken = SdkManager.getInstance().getPlatformToken();
                request.platformCode = SdkManager.getInstance().getPlatformCode();
                request.operatorName = NetworkUtil.getOperatorName(SdkManager.getInstance().getAppContext());
                ConfigPullCallback callback = new ConfigPullCallback(request);
                task = new ConfigPullTask(request, callback);
                break;
            case CloudSettingApi.PULL_CLOUD_SCENE_LOGIN:
                request.scene = CloudSettingApi.PULL_CLOUD_SCENE_LOGIN;
                //根据上次成功登录记录，获取登录后的寻址id
                UserLoginRet ret = UserApi.getInstance().getLoginRecord();
                // A flag of 0 marks a usable login record; anything else returns early, because
                // the login request needs its openId and platform.
                if(ret.flag != 0){
                    //没有上次登录记录，不能按用户id拉取登录后的配置
                    return;
                }
                request.openId = ret.open_id;
                request.platform = ret.platform;
                request.regChannel = ret.getRegChannel();
                ConfigPullCallback loginCallBack = new ConfigPullCallback(request);
                task = new ConfigPullTask(request, loginCallBack);
                break;
            default:
                return;
        }

        TaskScheduler.getInstance().schedule(task);
    }

    /**
     * 计算so md5
     * @return so md5字符串
     */
    public String computeSoMd5() {
        Logger.log(TAG, "getSoMd5");

        File file = null;
        String soFilePath = "";
        // nativeLibraryDir is read only on API levels above FROYO; older systems go straight to
        // the class loader lookup.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            try {
                soFilePath = SdkManager.getInstance().getAppContext().getApplicationInfo().nativeLibraryDir;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // System.mapLibraryName turns "YSDK" into the platform file name, e.g. libYSDK.so on
        // Android. A null or empty directory falls back to findLibrary on the current activity's
        // class loader.
        if (soFilePath != null && !soFilePath.equals("")) {
            soFilePath = soFilePath + "/" + System.mapLibraryName("YSDK");
        } else {
            PathClassLoader classLoader = (PathClassLoader) SdkManager.getInstance().getCurrentActivity().getClassLoader();
            soFilePath = classLoader.findLibrary("YSDK");
        }
        file = new File(soFilePath);

        Logger.logObject(TAG, file.exists());
        // Each search path already ends in '/', so it is joined directly with the file name. The
        // first existing file wins; if none exists, file keeps the first candidate.
        if (!file.exists()) {//如果直接获取的路径不存在，需要遍历所有可能的路径
            String soName = System.mapLibraryName("YSDK");
            Logger.log(TAG, soName);
            List<String> pathList = new ArrayList<>();
            for(String path : libraryPaths) {
                pathList.add(path + soName);
                File tmpfile = new File(path + soName);
                if(tmpfile.exists()) {
                    file = tmpfile;
                    break;
                }
            }
        }

        Logger.log(TAG, file.toString());
        String md5 = "";
        // When no candidate exists the result is an empty string, and the start request then
        // carries an empty soMd5.
        if (file.exists()) {
            md5 = Md5Util.hashFile(file);
        }

        Logger.log(TAG, md5);
        return md5;
    }

    /**
     * 获取libray路径
     * @return libray路径数组
     */
    private static String[] getLibraryPaths() {
        final String libPathProperty = "java.library.path";
        String originalLibPath = System.getProperty(libPathProperty);
        if (originalLibPath == null) {
            return null;
        }

        // Example: "/vendor/lib:/system/lib" becomes "/vendor/lib/" and "/system/lib/" after the
        // loop below.
        String[] paths = originalLibPath.split(":");
        for (int idx = 0; idx < paths.length; idx++) {
            if(!paths[idx].endsWith("/")) { // guarantee path ends with /
                paths[idx] = paths[idx] + "/";
            }
        }
        return paths;
    }

    /**
     * 拉取配置回调
     */
    private class ConfigPullCallback implements TaskCallback<ConfigResponse> {
        /**
         * Kept so the result handler knows the scene and, for login pulls, the platform and openId
         * the response belongs to.
         */
        private ConfigRequest request = null;

        public ConfigPullCallback(ConfigRequest request) {
            this.request = request;
        }

        @Override
        public void onResult(ConfigResponse response) {
            Logger.log(response.toString());
            // Stores only when ret is 0 and config is non-empty, saving the user identity before
            // the config. For a start-scene request, platform and openId hold whatever the request
            // had, since that case never sets them.
            if(response.ret == 0 && !StringUtil.isEmpty(response.config)){
                //解析配置，并存储
                Logger.log(TAG, "parse config");
                //1，首先保存登录后的openid和platform
                ConfigManager.getInstance().saveUserConfig(request.platform, request.openId);
                //2，存入配置
                ConfigManager.getInstance().saveConfig(response.config);
            }

            //上报结果
            HashMap<String, String> info = new HashMap<>();
            info.put("scene", String.valueOf(request.scene));
            // The reported identity prefers the current login record. Without one, the request's
            // platform and an empty openId are used, and both branches stamp the current time.
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            int platform;
            String openId;
            long callTime;
            if(userLoginRet.flag == 0) {
                // 有登录记录
                platform = userLoginRet.platform;
                openId = userLoginRet.open_id;
                callTime = System.currentTimeMillis();
            } else {
                platform = request.platform;
                openId = "";
                callTime = System.currentTimeMillis();
            }
            // Every response is reported, failures included, with the scene as the only extra
            // field.
            ErrorReporter.report("YSDK_CLOUD",response.errorCode,response.errorMsg,platform,openId, info, callTime,false);

        }
    }
    /**
     * 用户登录监听
     */
    private class LoginListener implements UserLoginListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // Only a successful login with a flag of 0 starts a pull, and that pull rereads the
            // record through getLoginRecord instead of using ret.
            if (ret.ret == 0 && ret.flag == 0) {
                //根据用户id拉取参数
                pullSettings(CloudSettingApi.PULL_CLOUD_SCENE_LOGIN);
            }
        }
    }
}
