package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Stand-in for the contract of the "user" module (not in the tree), as UserApi calls it.
 */
public interface UserModule {
    void autoLogin();

    ePlatform getLoginPlatform();

    UserLoginRet getLoginRecord();

    Object getPlatformObject(ePlatform platform);

    String getRegisterChannelId();

    ePlatform getStartPlatform();

    void handleIntent(Intent intent);

    void login(ePlatform platform);

    void logout();

    void notifyLoginAsync(UserLoginRet ret);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void queryUserInfo(ePlatform platform, UserRelationListener listener);

    void setUserListener(UserListener listener);

    boolean switchUser(boolean useNewAccount);
}
