/*
 * Exposes the user/login features of the SDK through one lazily built instance that forwards each
 * call to the "user" module, if the module manager had one when the instance was first created.
 * Every instance method checks that module and falls back to a fixed answer when it is absent:
 * ePlatform.None, an empty string, null, false, a ret=1 record, or no action. The static side is
 * separate from the module: a process-wide queue of inner login listeners, and reportGameRoleInfo,
 * which packs role data into a string map and sends it as an event. getLoginRecord(UserLoginRet)
 * only copies the module's record after onResume has reached the module.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.stat.ErrorReporter;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UserApi {
    public static final String LOG_TAG = "YSDK UserAPI";
    /**
     * Volatile so the double-checked locking in getInstance never hands out an instance before it
     * is fully built.
     */
    private static volatile UserApi instance = null;
    /**
     * Created once in the static block and never replaced, so every caller sees the same
     * thread-safe queue.
     */
    private static volatile ConcurrentLinkedQueue innerLoginListeners = null;
    /**
     * Stays null when the manager has no "user" module or it is of another type, which is why
     * every instance method checks it first.
     */
    private UserModule module;
    // Set once onResume has reached the user module; getLoginRecord(UserLoginRet) depends on it.
    private boolean resumed = false;

    static {
        UserApi.innerLoginListeners = new ConcurrentLinkedQueue();
    }

    private UserApi() {
        super();
    }

    public static ConcurrentLinkedQueue getInnerLoginListener() {
        return UserApi.innerLoginListeners;
    }

    public static UserApi getInstance() {
        // The unlocked check lets later calls skip synchronization. The second check inside the
        // lock stops two threads from both building an instance.
        if(UserApi.instance == null) {
            synchronized(UserApi.class) {
                if(UserApi.instance == null) {
                    UserApi api = new UserApi();
                    // The module is looked up only here, on the first call. A module registered
                    // later is not picked up by the instance that already exists.
                    ModuleManager manager = ModuleManager.getInstance();
                    if(manager != null) {
                        Module userModule = manager.getModule("user");
                        // Only a UserModule is accepted. Any other module under "user" leaves
                        // module null and turns this facade into fallbacks.
                        if(userModule != null && userModule instanceof UserModule) {
                            api.module = ((UserModule)userModule);
                            Logger.info("YSDK_DOCTOR", "UserApi");
                        }
                    }

                    UserApi.instance = api;
                }
            }
        }

        return UserApi.instance;
    }

    /**
     * Never throws to the caller: any exception while building or sending the event is passed to
     * ErrorReporter.reportException instead.
     */
    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName, long roleCreateTime, long roleLevel, long roleLevelModifyTime, HashMap extraInfo) {
        try {
            HashMap info = new HashMap();
            info.put("zoneId", zoneId);
            info.put("zoneName", zoneName);
            info.put("roleId", roleId);
            info.put("roleName", roleName);
            // The long values are sent as decimal strings, so roleLevel 12 becomes "12".
            info.put("roleCTime", String.valueOf(roleCreateTime));
            info.put("roleLevel", String.valueOf(roleLevel));
            info.put("roleLevelMTime", String.valueOf(roleLevelModifyTime));
            if(extraInfo != null) {
                // Added after the fixed keys, so an extra entry with the same key, such as
                // "roleLevel", overwrites the value set above.
                info.putAll(extraInfo);
            }

            ErrorReporter.reportEvent("YSDK_User_Role_Info", 0, "user role info", info, System.currentTimeMillis(), true);
        }
        catch(Exception e) {
            ErrorReporter.reportException(null, e);
        }
    }

    /**
     * Returns true only when the listener was newly added. A null listener, or one already queued
     * (compared with equals), returns false and leaves the queue unchanged.
     */
    public static boolean setUserInnerLoginListener(UserLoginListener listener) {
        if(listener != null && UserApi.innerLoginListeners != null) {
            if(!UserApi.innerLoginListeners.contains(listener)) {
                Logger.debug(LOG_TAG, "add innerListener");
                UserApi.innerLoginListeners.add(listener);
                return true;
            }

            Logger.debug(LOG_TAG, "add innerListener again");
        }
        else {
            Logger.debug(LOG_TAG, "" + "mInnerListener or innerListener is null");
        }

        return false;
    }

    public void autoLogin() {
        if(this.module != null) {
            this.module.autoLogin();
        }
    }

    public ePlatform getLoginPlatform() {
        if(this.module != null) {
            return this.module.getLoginPlatform();
        }

        return ePlatform.None;
    }

    /**
     * Fills the caller's object and returns its platform field. Any path that fails returns
     * ePlatform.None.val() with ret 1 and flag 3100. Because copy leaves nick_name and login_type
     * alone, those keep whatever the caller's object already held.
     */
    public int getLoginRecord(UserLoginRet ret) {
        if(this.resumed) {
            if(this.module != null) {
                ret.copy(this.module.getLoginRecord());
            }
            else {
                // Unlike the branch where onResume was not called, msg is not set here.
                ret.platform = ePlatform.None.val();
                ret.ret = 1;
                ret.flag = 3100;
            }
        }
        else {
            Logger.error("YSDK UserAPI", "YSDKApi.onResume hava not beed called");
            ret.ret = 1;
            ret.flag = 3100;
            ret.platform = ePlatform.None.val();
            ret.msg = "YSDKApi.onResume hava not beed called";
        }

        return ret.platform;
    }

    /**
     * Works without onResume. With no module it returns a fresh record with ret 1 and the
     * constructor defaults: platform None, empty open_id, no tokens.
     */
    public UserLoginRet getLoginRecord() {
        if(this.module != null) {
            return this.module.getLoginRecord();
        }

        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        return ret;
    }

    public Object getPlatformObject(ePlatform platform) {
        if(this.module != null) {
            return this.module.getPlatformObject(platform);
        }

        Logger.error("YSDK UserAPI", "getPlatformObject userInterfaceImp is null");
        return null;
    }

    public String getRegisterChannelId() {
        if(this.module != null) {
            return this.module.getRegisterChannelId();
        }

        return "";
    }

    public ePlatform getStartPlatform() {
        if(this.module != null) {
            return this.module.getStartPlatform();
        }

        return ePlatform.None;
    }

    public void handleIntent(Intent intent) {
        if(this.module != null) {
            this.module.handleIntent(intent);
        }
    }

    public void login(ePlatform platform) {
        Logger.info("YSDK_DOCTOR", "login");
        if(this.module != null) {
            this.module.login(platform);
        }
    }

    public void logout() {
        if(this.module != null) {
            this.module.logout();
        }
    }

    public void notifyLoginAsync(UserLoginRet ret) {
        if(this.module != null) {
            this.module.notifyLoginAsync(ret);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.module != null) {
            this.module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause(Activity activity) {
        if(this.module != null) {
            this.module.onPause(activity);
        }
    }

    /**
     * resumed turns true only after the module's onResume returns. With no module it stays false,
     * so getLoginRecord(UserLoginRet) keeps reporting the not-resumed error.
     */
    public void onResume(Activity activity) {
        if(this.module != null) {
            this.module.onResume(activity);
            this.resumed = true;
        }
    }

    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        if(this.module != null) {
            this.module.queryUserInfo(platform, listener);
        }
    }

    public void setUserListener(UserListener listener) {
        Logger.info("YSDK_DOCTOR", "setUserListener");
        if(this.module != null) {
            this.module.setUserListener(listener);
        }
    }

    public boolean switchUser(boolean useNewAccount) {
        // Returns false when there is no module, just as when the module declines the switch.
        return this.module != null ? this.module.switchUser(useNewAccount) : false;
    }
}
