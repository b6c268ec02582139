/*
 * Forwards account and login operations to one channel login plugin, the first of eleven candidate
 * pairs whose two classes both load. The choice happens once, in the singleton's field
 * initialiser, so a plugin that becomes loadable later in the process is not seen. Every method
 * except exit goes through ChannelPlugin.call, which matches a public plugin method by name and
 * exact parameter types. When the plugin or method is missing, it only logs and the callbacks are
 * never fired. exit instead reports straight to its listener when no plugin exists, so a game
 * without a channel can still quit.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyCallBackLitener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.listener.MyInitSDKListener;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.coresdk.utils.CoreConstant;

/**
 * 登录: 转给集成的渠道登录插件; 没有渠道插件(单机)时只打日志, 退出直接回调onExit
 * 回调都可以为null
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    /**
     * Rows are tried from top to bottom, so when several channels are integrated the earliest row
     * wins. In some rows the same class serves as both the check class and the plugin class, so
     * only that one class needs to load.
     */
    private static final String[][] LOGIN_PLUGINS = {
            {CoreConstant.YYB_PLUGIN_CHECK_CLASS, CoreConstant.YYB_LOGIN_ADAPTER_CALSS},
            {CoreConstant.VIVO_PLUGIN_CHECK_CLASS, CoreConstant.VIVO_LOGIN_ADAPTER_CALSS},
            {CoreConstant.OPPO_LOGIN_ADAPTER_CALSS, CoreConstant.OPPO_LOGIN_ADAPTER_CALSS},
            {CoreConstant.BILIBILI_CHECK_CLASS, CoreConstant.BILIBILI_LOGIN_ADAPTER_CLASS},
            {CoreConstant.BAIDU_LOGIN_CHECK_CLASS, CoreConstant.BAIDU_LOGIN_ADAPTER_CLASS},
            {CoreConstant.MEITU_LOGIN_CHECK_CLASS, CoreConstant.MEITU_LOGIN_ADAPTER_CLASS},
            {CoreConstant.HUAWEI_GAME_ADAPTER_CLASS, CoreConstant.HUAWEI_GAME_ADAPTER_CLASS},
            {CoreConstant.MI_LOGIN_ADAPTER_CLASS, CoreConstant.MI_LOGIN_ADAPTER_CLASS},
            {CoreConstant.TOUTIAO_PLUGIN_CHECK_CLASS, CoreConstant.TOUTIAO_LOGIN_ADAPTER_CLASS},
            {CoreConstant.ALI_LOGIN_CHECK_CLASS, CoreConstant.ALI_LOGIN_ADAPTER_CALSS},
            {CoreConstant.JINL_PLUGIN_CHECK_CLASS, CoreConstant.JINLI_LOGIN_ADAPTER_CLASS},
    };

    private static LoginManager instance;
    private final Object mPlugin = ChannelPlugin.find(LOGIN_PLUGINS);

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private void call(String method, Class<?>[] types, Object... args) {
        ChannelPlugin.call(TAG, mPlugin, method, types, args);
    }

    public void init(String payAppKey, Activity activity, MyInitSDKListener initSDKListener, MyExitListener exitListener) {
        // The Class array must match the plugin's init signature exactly and in this order;
        // otherwise getMethod fails and init is only logged.
        call("init", new Class[]{String.class, Activity.class, MyInitSDKListener.class, MyExitListener.class}, payAppKey, activity, initSDKListener, exitListener);
    }

    public void register(MyCallBackLitener callBackLitener) {
        call("register", new Class[]{MyCallBackLitener.class}, callBackLitener);
    }

    public void login(MyCallBackLitener callBackLitener) {
        call("login", new Class[]{MyCallBackLitener.class}, callBackLitener);
    }

    /**
     * All four values are passed as strings in this order, and a null is passed through unchanged.
     */
    public void notifyZone(String zoneId, String zone, String roleId, String roleName) {
        call("notifyZone", new Class[]{String.class, String.class, String.class, String.class}, zoneId, zone, roleId, roleName);
    }

    public void createRole(String zoneId, String roleId) {
        call("createRole", new Class[]{String.class, String.class}, zoneId, roleId);
    }

    public void setAccountListener(MyAccountCallBackListener accountCallBackListener) {
        call("setAccountListener", new Class[]{MyAccountCallBackListener.class}, accountCallBackListener);
    }

    public void getUserInfo(MyCallBackLitener callBackLitener) {
        call("getUserInfo", new Class[]{MyCallBackLitener.class}, callBackLitener);
    }

    public void isLogin(MyCallBackLitener callBackLitener) {
        call("isLogin", new Class[]{MyCallBackLitener.class}, callBackLitener);
    }

    public void logout(MyCallBackLitener callBackLitener) {
        call("logout", new Class[]{MyCallBackLitener.class}, callBackLitener);
    }

    public void isRealNameAuth(MyCallBackLitener callBackLitener) {
        call("isRealNameAuth", new Class[]{MyCallBackLitener.class}, callBackLitener);
    }

    /**
     * 没有渠道插件时直接退出
     */
    public void exit(MyExitListener exitListener) {
        // With no plugin, the listener, when non-null, is called at once on the calling thread.
        if (mPlugin == null) {
            LogUtils.e(TAG, "LoginManager exit 没有渠道登录插件 直接退出");
            if (exitListener != null) {
                exitListener.onExit();
            }
            return;
        }
        // With a plugin, calling onExit is left to the plugin, so if the plugin has no matching
        // exit method the listener is never called.
        ChannelPlugin.call(TAG, mPlugin, "exit", new Class[]{MyExitListener.class}, exitListener);
    }

    public void destroy() {
        // The empty parameter list matches only a no-argument destroy method.
        call("destroy", new Class[]{});
    }
}
