package com.tencent.ysdk.module.user.impl;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * Stand-in for the contract of a sign-in way behind the "user" module (not in the tree), as
 * FreeLoginManager calls it and FreeLoginUserModule implements it.
 */
public interface UserModule {
    WakeupRet handleIntent(Intent intent);

    void login();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void setUserListener(UserListener listener);

    void logout();

    void queryUserInfo(UserRelationListener listener);

    void loginWithLaunchRecord();

    void loginWithLocalRecord(boolean notify);

    UserLoginRet getLoginRecord();

    UserLoginRet getLaunchRecord();

    Object getPlatformObject();
}
