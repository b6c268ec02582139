package com.tencent.ysdk.module.user.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.TaskScheduler;
import com.tencent.ysdk.libware.hash.Md5Util;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserModule;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;

import java.util.UUID;

/**
 * Stand-in for the sign-in service behind the "user" module (not in the tree; the real one signs in
 * through the QQ and WeChat apps). It signs in the platform asked for (QQ, WX or Guest) at once:
 * the account's open id is the same for a platform on this device, the tokens are new at each
 * sign-in, and the record lives as long as the process. Results reach the game's UserListener and
 * the SDK's own login listeners on the main thread. Flag 0 is a success; 3100 means no user is
 * signed in (the value UserApi uses). When a cloud-game host has handed the game a free-login
 * info (FreeLoginInfoActivity), a QQ or WX sign-in goes through FreeLoginManager and the server's
 * check of that info instead. After each sign-in the account's login rules are asked of the
 * server (LoginRulesRequest) for the anti-addiction module.
 */
public class PlatformUserModule extends Module implements UserModule {
    public static final int FLAG_NOT_LOGGED_IN = 3100;
    private static final String TAG = "YSDK_USER";
    private static final long TOKEN_LIFETIME_SECONDS = 7200;
    private volatile UserListener userListener;
    private volatile UserLoginRet loginRecord = notLoggedIn();

    public PlatformUserModule() {
        name = "user";
    }

    @Override
    public void login(ePlatform platform) {
        Logger.info(TAG, "login " + platform);
        UserLoginRet ret;
        FreeLoginManager freeLogin = FreeLoginManager.getInstance();
        if (platform != null && freeLogin.isLoginInfoValid(platform.val())) {
            freeLogin.setListener(freeLoginListener);
            freeLogin.setPlatform(platform);
            return;
        }
        if (platform == ePlatform.QQ || platform == ePlatform.WX || platform == ePlatform.Guest) {
            ret = signIn(platform);
            loginRecord = ret;
            TaskScheduler.getInstance().sendRequest(new LoginRulesRequest(ret));
        } else {
            ret = new UserLoginRet(1, FLAG_NOT_LOGGED_IN, "platform cannot sign in: " + platform,
                    platform == null ? ePlatform.None.val() : platform.val());
        }
        notifyLoginAsync(ret);
    }

    /**
     * Hears the free login: a success becomes the record, in the form FreeLoginManager gives it for
     * the platform asked for.
     */
    private final UserListener freeLoginListener = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret.flag == 0) {
                ret = new UserLoginRet(FreeLoginManager.getInstance().getLoginRecord());
                loginRecord = ret;
                TaskScheduler.getInstance().sendRequest(new LoginRulesRequest(ret));
            }
            notifyLoginAsync(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
        }
    };

    private UserLoginRet signIn(ePlatform platform) {
        Context context = SdkManager.getInstance().getAppContext();
        String channel = SdkManager.getInstance().getPlatformKey();
        long now = System.currentTimeMillis() / 1000;
        UserLoginRet ret = new UserLoginRet(0, 0, "login success", platform.val());
        ret.open_id = Md5Util.md5Hex(context.getPackageName() + ":" + platform.pfStr() + ":"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        ret.nick_name = platform.pfStr() + "_" + ret.open_id.substring(0, 6);
        ret.pf = platform.pfStr() + "-" + channel;
        ret.pf_key = Md5Util.md5Hex(ret.open_id + ret.pf);
        ret.setRegChannel(channel);
        ret.create_timestamp = now;
        ret.update_timestamp = now;
        if (platform == ePlatform.QQ) {
            ret.token.add(token(1, now));
            ret.token.add(token(2, now));
        } else if (platform == ePlatform.WX) {
            ret.token.add(token(3, now));
            ret.token.add(token(4, now));
        } else {
            ret.token.add(token(5, now));
        }
        return ret;
    }

    private static UserToken token(int type, long now) {
        UserToken token = new UserToken();
        token.type = type;
        token.value = UUID.randomUUID().toString().replace("-", "");
        token.expiration = now + TOKEN_LIFETIME_SECONDS;
        return token;
    }

    private static UserLoginRet notLoggedIn() {
        return new UserLoginRet(1, FLAG_NOT_LOGGED_IN, "not logged in", ePlatform.None.val());
    }

    @Override
    public void notifyLoginAsync(UserLoginRet ret) {
        final UserLoginRet result = new UserLoginRet(ret);
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserListener listener = userListener;
                if (listener != null) {
                    listener.OnLoginNotify(new UserLoginRet(result));
                }
                for (Object inner : UserApi.getInnerLoginListener()) {
                    ((UserLoginListener) inner).OnLoginNotify(new UserLoginRet(result));
                }
            }
        });
    }

    /**
     * Tells the listeners of the current record again, as an automatic login.
     */
    @Override
    public void autoLogin() {
        UserLoginRet ret = getLoginRecord();
        ret.setLoginType(UserLoginRet.LOGIN_TYPE_AUTO);
        notifyLoginAsync(ret);
    }

    @Override
    public UserLoginRet getLoginRecord() {
        return new UserLoginRet(loginRecord);
    }

    @Override
    public ePlatform getLoginPlatform() {
        return ePlatform.getEnum(loginRecord.platform);
    }

    @Override
    public void logout() {
        Logger.info(TAG, "logout");
        loginRecord = notLoggedIn();
        FreeLoginManager.getInstance().logout();
    }

    /**
     * There is no other account waiting here: switching to a new account signs the current one
     * out, so that the game signs in again, and reports true; keeping it reports false.
     */
    @Override
    public boolean switchUser(boolean useNewAccount) {
        if (useNewAccount) {
            logout();
        }
        return useNewAccount;
    }

    @Override
    public String getRegisterChannelId() {
        return loginRecord.flag == 0 ? loginRecord.getRegChannel() : "";
    }

    /**
     * The game is never started by a platform app here.
     */
    @Override
    public ePlatform getStartPlatform() {
        return ePlatform.None;
    }

    /**
     * No platform SDK object exists behind this stand-in.
     */
    @Override
    public Object getPlatformObject(ePlatform platform) {
        return null;
    }

    /**
     * Answers the signed-in user's profile when the query is for the platform signed in, and a
     * not-logged-in result otherwise; a null listener means the game's UserListener.
     */
    @Override
    public void queryUserInfo(ePlatform platform, final UserRelationListener listener) {
        UserLoginRet record = loginRecord;
        final UserRelationRet ret = new UserRelationRet();
        if (record.flag == 0 && platform != null && record.platform == platform.val()) {
            PersonInfo person = new PersonInfo();
            person.openId = record.open_id;
            person.nickName = record.nick_name;
            ret.persons.add(person);
            // 1: the answer holds the user's own profile (the float menu takes only that kind)
            ret.info_type = 1;
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "success";
        } else {
            ret.ret = 1;
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.msg = "not logged in on " + platform;
        }
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserListener userListener = PlatformUserModule.this.userListener;
                if (listener != null) {
                    listener.OnRelationNotify(ret);
                } else if (userListener != null) {
                    userListener.OnRelationNotify(ret);
                }
            }
        });
    }

    @Override
    public void setUserListener(UserListener listener) {
        this.userListener = listener;
    }

    @Override
    public void handleIntent(Intent intent) {
        Logger.debug(TAG, "handleIntent " + intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }
}
