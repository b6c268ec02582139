/*
 * Bridges an account SDK (`LoginManager`) to a Unity game. Each public method forwards to
 * `LoginManager` with one of the internal listener objects. Each listener turns the SDK result
 * into a `UnitySendMessage` call to the object "TalneNixCurrentcyManager", with one Unity method
 * name per outcome (success, failed, error). The class shares three pieces of state: `activity`,
 * stored by `init`, and two optional outer listeners, set by `setAccountListener` and `logout`,
 * which get account and logout results after Unity does. `init` should run before `login`, since a
 * successful login writes a preference through the stored activity.
 */
package com.talnenix.unitybridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyCallBackLitener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.listener.MyInitSDKListener;
import com.talnenix.coresdk.core.LoginManager;
import com.talnenix.unitybridge.utils.UnityPluginUtils;

/**
 * Unity 登录桥接
 * 注册、登录等方法的回调结果发送给 Unity
 */
public class UnityLoginManager {
    private static final String TAG = "UnityLoginManager";
    /**
     * Set only by init and read by the login success listener to open preferences; if init never
     * ran it is null, the preference write throws inside its try block, and the login flag is not
     * stored.
     */
    private Activity activity;

    /**
     * Null means account events go to Unity only; once set, each account event is also passed on
     * here after the Unity message.
     */
    private MyAccountCallBackListener outAccountCallBackListener;//游戏账户失效回调
    /**
     * Replaced by every logout call, so logout results are forwarded to the listener given in the
     * most recent call.
     */
    private MyCallBackLitener outLogoutCallBackLitener;//游戏登出回调

    /**
     * 初始化回调
     */
    private MyInitSDKListener myInitSDKListener = new MyInitSDKListener() {
        @Override
        public void onSuccess() {
            // Init results carry no data, so an empty string is sent as the Unity argument.
            Log.e(TAG, " InitCallbackListener onSuccess");
            //初始化成功
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "initSuccess", "");
        }

        @Override
        public void onFailed() {
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "initFailed", "");
            Log.e(TAG, " InitCallbackListener onFailed");
        }
    };
    /**
     * 游戏退出监听
     */
    private MyExitListener myExitListener = new MyExitListener() {
        // The SDK gets this same object from init and again from exit, so Unity receives
        // onExitSuccess whichever path ends the game.
        @Override
        public void onExit() {
            Log.e(TAG, " setExitListener");
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "onExitSuccess", "");
        }
    };

    /**
     * 注册回调
     */
    private MyCallBackLitener registerCallBackLitener = new MyCallBackLitener() {
        @Override
        public void onSuccess(Bundle bundle) {
            // UnitySendMessage carries only a string, so the result Bundle is flattened with
            // `boundToString` before being sent.
            Log.e(TAG, " loginCallBackListener onSuccess:" + UnityPluginUtils.boundToString(bundle));
            //注册成功
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "registerSuccess", UnityPluginUtils.boundToString(bundle));
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, " loginCallBackListener onFailed" + msg);
            // Failed and error outcomes map to separate Unity methods, so the game can tell a
            // refused registration from a failed call.
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "registerFailed", msg);
        }

        @Override
        public void onError(String msg) {
            Log.e(TAG, " loginCallBackListener onError" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "registerError", msg);
        }
    };

    /**
     * 登录回调
     */
    private MyCallBackLitener loginCallBackLitener = new MyCallBackLitener() {
        @Override
        public void onSuccess(Bundle bundle) {
            Log.e(TAG, " loginCallBackListener onSuccess:" + UnityPluginUtils.boundToString(bundle));
            //登录成功
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "loginSuccess", UnityPluginUtils.boundToString(bundle));
            //登录成功 记录登录标识
            try {
                // Writes login_state=true to preferences named after the package, in private mode,
                // only after Unity has been told of the login; `commit` writes synchronously on
                // the callback thread.
                SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("login_state", true);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, " loginCallBackListener onFailed" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "loginFailed", msg);
        }

        @Override
        public void onError(String msg) {
            Log.e(TAG, " loginCallBackListener onError" + msg);
            // Unity is sent loginError first, because killing the process with its own pid on the
            // next line ends the app and nothing after it runs.
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "loginError", msg);
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 游戏内登陆账号和登出账号回调
    private MyAccountCallBackListener myAccountCallBackListener=new MyAccountCallBackListener() {
        @Override
        public void onAccountInvalid() {
            // Both invalid and cancel send the same Unity method with an empty argument, so Unity
            // cannot tell them apart; only the outer listener receives the separate calls.
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager","setAccountListener","");
            if(outAccountCallBackListener!=null){
                outAccountCallBackListener.onAccountInvalid();
            }
            Log.e(TAG, "setAccountListener onAccountInvalid" );
        }

        @Override
        public void onAccountLoginCancel() {
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager","setAccountListener","");
            if(outAccountCallBackListener!=null){
                outAccountCallBackListener.onAccountLoginCancel();
            }
            Log.e(TAG, "setAccountListener outCallBackListener" );
        }

        @Override
        public void onAccountLogin() {
            // Account login sends nothing to Unity; only the outer listener, when set, hears of
            // it.
            Log.i(TAG, "onAccountLogin in loginManager" );
            if(outAccountCallBackListener!=null){
                Log.i(TAG, "onAccountLogin in outManager" );
                outAccountCallBackListener.onAccountLogin();
            }
        }
    };

    //获取用户信息
    private MyCallBackLitener getUserInfoCallBackLitener = new MyCallBackLitener() {
        @Override
        public void onSuccess(Bundle bundle) {
            // The username key is read only for the log line; Unity gets the whole flattened
            // Bundle.
            Log.e(TAG, "getUserInfo onSuccess:" + bundle.get("username"));
            //获取成功
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "getUserInfoSuccess", UnityPluginUtils.boundToString(bundle));
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, "getUserInfo onFailed:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "getUserInfoFailed", msg);
        }

        @Override
        public void onError(String msg) {
            Log.e(TAG, "getUserInfo onError:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "getUserInfoError", msg);
        }
    };

    //是否已登录
    private MyCallBackLitener loginedCallBackLitener = new MyCallBackLitener() {
        @Override
        public void onSuccess(Bundle bundle) {
            // Only the logined key is logged; Unity receives every key of the Bundle.
            Log.e(TAG, "isLogin onSuccess:" + bundle.get("logined"));
            //获取成功
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isLoginSuccess", UnityPluginUtils.boundToString(bundle));
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, "isLogin onFailed:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isLoginFailed", msg);
        }

        @Override
        public void onError(String msg) {
            Log.e(TAG, "isLogin onError:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isLoginError", msg);
        }
    };

    private MyCallBackLitener logoutCallBackLitener = new MyCallBackLitener() {
        @Override
        public void onSuccess(Bundle bundle) {
            Log.e(TAG, "logout onSuccess:" + bundle.get("tips"));
            //登出成功
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "logoutSuccess", UnityPluginUtils.boundToString(bundle));
            // The outer listener gets the same Bundle object after Unity has been sent
            // logoutSuccess.
            if (outLogoutCallBackLitener != null) {
                outLogoutCallBackLitener.onSuccess(bundle);
            }

        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, "logout onFailed:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "logoutFailed", msg);
            if (outLogoutCallBackLitener != null) {
                outLogoutCallBackLitener.onFailed(msg);
            }
        }

        @Override
        public void onError(String msg) {
            Log.e(TAG, "logout onError:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "logoutError", msg);
            if (outLogoutCallBackLitener != null) {
                outLogoutCallBackLitener.onError(msg);
            }
        }
    };

    //是否实名认证
    private MyCallBackLitener isRealNameAuthCallBackLitener = new MyCallBackLitener() {
        @Override
        public void onSuccess(Bundle bundle) {
            Log.e(TAG, "isRealNameAuth onSuccess:" + bundle.get("isRealNameAuth"));
            //获取成功
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isRealNameAuthSuccess", UnityPluginUtils.boundToString(bundle));
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, "isRealNameAuth onFailed:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isRealNameAuthFailed", msg);
        }

        @Override
        public void onError(String msg) {
            Log.e(TAG, "isRealNameAuth onError:" + msg);
            UnityPluginUtils.sendMessageToUnity("TalneNixCurrentcyManager", "isRealNameAuthError", msg);
        }
    };

    /**
     * 单例
     */
    private static class StaticClassHold {
        /**
         * The holder class is initialised on the first getInstance call, so the instance is built
         * lazily, and JVM class initialisation makes that happen once even with several threads.
         */
        public static UnityLoginManager instance = new UnityLoginManager();
    }

    public static UnityLoginManager getInstance() {
        return UnityLoginManager.StaticClassHold.instance;
    }

    /**
     * 构造方法私有住
     */
    private UnityLoginManager() {
    }

    /**
     * 初始化
     *
     * @param payAppKey 应用密钥
     */
    public void init(String payAppKey, Activity activity) {
        // Stored before the SDK is initialised, so it is already in place if the SDK calls back
        // during init.
        this.activity = activity;
        // The exit listener handed over here is the same object that exit passes later.
        LoginManager.getInstance().init(payAppKey, activity, myInitSDKListener, myExitListener);
    }

    //注册
    public void register() {
        LoginManager.getInstance().register(registerCallBackLitener);
    }

    /**
     * 登陆
     */
    public void login() {
        LoginManager.getInstance().login(loginCallBackLitener);
    }

    //上传区服信息
    public void notifyZone(String zoneId, String zone, String roleId, String roleName) {
        // Forwarded as is, with no callback, so Unity receives no result for zone or role reports.
        LoginManager.getInstance().notifyZone(zoneId, zone, roleId, roleName);
    }

    //上传角色信息
    public void createRole(String zoneId, String roleId) {
        LoginManager.getInstance().createRole(zoneId, roleId);
    }


    /**
     * 游戏内登陆账号和登出账号回调
     */
    public void setAccountListener(MyAccountCallBackListener outCallBackListener) {
        // The SDK gets the internal account listener, which tells Unity and then the given one.
        outAccountCallBackListener = outCallBackListener;
        // Each call replaces the outer listener, while the SDK always gets the same internal
        // object.
        LoginManager.getInstance().setAccountListener(myAccountCallBackListener);
    }

    //获取用户信息
    public void getUserInfo() {
        LoginManager.getInstance().getUserInfo(getUserInfoCallBackLitener);
    }

    //是否已登录
    public void isLogin() {
        LoginManager.getInstance().isLogin(loginedCallBackLitener);
    }

    /**
     * 登出
     */
    public void logout(MyCallBackLitener callBackLitener) {
        // Set before the SDK call so it is already in place if the SDK answers synchronously.
        outLogoutCallBackLitener = callBackLitener;
        LoginManager.getInstance().logout(logoutCallBackLitener);
    }

    //判断是否展示实名认证页面
    public void isRealNameAuth() {
        LoginManager.getInstance().isRealNameAuth(isRealNameAuthCallBackLitener);
    }

    /**
     * 退出游戏
     */
    public void exit() {
        LoginManager.getInstance().exit(myExitListener);
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Only the SDK is torn down; activity and both outer listeners keep their values.
        LoginManager.getInstance().destroy();
    }
}
