package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.ActivityLifecycleTracker;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.apk.PermissionUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.bugly.BuglyApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.debug.FloatingIconManager;
import com.tencent.ysdk.module.icon.IconInterface;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayModule;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;

/**
 * Stand-in for the SDK's inner API (not in the tree), the class YSDKApi reaches by reflection:
 * every method is public static with the parameter types YSDKApi looks up. Each call is handed to
 * the SDK part that does the work (UserApi, SdkManager, the modules by name); a module that is not
 * in the build makes its calls do nothing and answer false or "".
 */
public final class YSDKInnerApi {
    private static final String TAG = "YSDK_INNER";

    public static void login(ePlatform platform) {
        UserApi.getInstance().login(platform);
    }

    public static void logout() {
        UserApi.getInstance().logout();
    }

    public static Boolean switchUser(boolean useNewAccount) {
        return UserApi.getInstance().switchUser(useNewAccount);
    }

    public static Boolean isPlatformInstalled(ePlatform platform) {
        return SdkManager.getInstance().isAppInstalled(platform);
    }

    public static String getPlatformAppVersion(ePlatform platform) {
        return SdkManager.getInstance().getAppVersion(platform);
    }

    public static String getVersion() {
        return SdkManager.getInstance().getSdkVersion();
    }

    public static String getChannelId() {
        return SdkManager.getInstance().getPlatformKey();
    }

    public static String getRegisterChannelId() {
        return UserApi.getInstance().getRegisterChannelId();
    }

    public static Integer getLoginRecord(UserLoginRet ret) {
        return UserApi.getInstance().getLoginRecord(ret);
    }

    public static String getPfKey() {
        return UserApi.getInstance().getLoginRecord().pf_key;
    }

    public static String getPf() {
        return UserApi.getInstance().getLoginRecord().pf;
    }

    /**
     * Without a listener of its own, the answer goes to the game's UserListener.
     */
    public static void queryUserInfo(ePlatform platform) {
        UserApi.getInstance().queryUserInfo(platform, null);
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserApi.getInstance().queryUserInfo(platform, listener);
    }

    public static void setUserListener(UserListener listener) {
        UserApi.getInstance().setUserListener(listener);
    }

    public static void buyGoods(String zoneId, PayItem item, String key, byte[] data, boolean changeable,
                                String extInfo, String payExtInfo, PayListener listener) {
        // This stub drops item, key, data, changeable and payExtInfo and hands the pay module an
        // empty amount. The SDK's buyGoods, by contrast, uses the goods item it is given to place
        // the order.
        pay(zoneId, "", extInfo, listener);
    }

    public static void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        // This stub ignores para completely, so zone, goods and extra info all reach the pay
        // module empty. The SDK reads the order from para.
        pay("", "", "", listener);
    }

    public static void buyGoods(String zoneId, String goods, boolean changeable, byte[] data, String extInfo,
                                PayListener listener) {
        pay(zoneId, "", extInfo, listener);
    }

    public static void recharge(String zoneId, String saveValue, boolean changeable, byte[] data, String extInfo,
                                PayListener listener) {
        pay(zoneId, saveValue, extInfo, listener);
    }

    private static void pay(String zoneId, String saveValue, String extendInfo, PayListener listener) {
        Module module = ModuleManager.getInstance().getModule("pay");
        if (module instanceof PayModule) {
            ((PayModule) module).pay(zoneId, saveValue, extendInfo, listener);
        }
    }

    /**
     * No goods catalogue exists behind the billing stand-in, so no product id is known.
     */
    public static String getPayProductId(boolean changeable, PayItem item, String key, String extInfo) {
        return "";
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        ShareApi.getInstance().setScreenCapturer(capturer);
    }

    public static void sendConfigRequest() {
        SdkManager.getInstance().refreshCloudSettings();
    }

    public static void setNotchSupport(boolean supported) {
        Module module = ModuleManager.getInstance().getModule("icon");
        if (module instanceof IconInterface) {
            ((IconInterface) module).setNotchSupport(supported);
        }
    }

    public static void showDebugIcon(Activity activity) {
        Logger.info(TAG, "showDebugIcon " + activity);
        FloatingIconManager.getInstance().show(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
        UserApi.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        AntiAddictionApi.getInstance().setRegisterWindowCloseListener(listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionApi.getInstance().setAntiAddictListener(listener);
    }

    public static void setAntiAddictLogEnable(boolean enabled) {
        AntiAddictionApi.getInstance().setLogEnable(enabled);
    }

    public static Boolean setAntiAddictGameStart() {
        return AntiAddictionApi.getInstance().setGameStart();
    }

    public static Boolean setAntiAddictGameEnd() {
        return AntiAddictionApi.getInstance().setGameEnd();
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        AntiAddictionApi.getInstance().reportExecute(ret, time);
    }

    public static Boolean isVisitorState() {
        return AntiAddictionApi.getInstance().isVisitorState();
    }

    public static void queryCertification(QueryCertificationCallback callback) {
        AntiAddictionApi.getInstance().queryCertification(callback);
    }

    public static String getQImei() {
        return DeviceInfo.getQimei();
    }

    public static String getQImei36() {
        return DeviceInfo.getQImei36();
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long roleCreateTime, long roleLevel, long roleLevelModifyTime,
                                          HashMap extraInfo) {
        UserApi.reportGameRoleInfo(zoneId, zoneName, roleId, roleName, roleCreateTime, roleLevel,
                roleLevelModifyTime, extraInfo);
    }

    public static void reportEvent(String eventName, HashMap params, boolean isRealTime) {
        ErrorReporter.reportEvent(eventName, 0, "", params, System.currentTimeMillis(), isRealTime);
    }

    public static void setMainActivity(String activityName) {
        ActivityLifecycleTracker.setMainActivity(activityName);
    }

    public static void setSensitivePermissionSwitchStatus(boolean allowed) {
        PermissionUtil.setSensitivePermissionSwitch(allowed);
    }

    public static void setBuglyListener(BuglyListener listener) {
        BuglyApi.getInstance().setBuglyListener(listener);
    }
}
