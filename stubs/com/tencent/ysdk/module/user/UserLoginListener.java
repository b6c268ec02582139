package com.tencent.ysdk.module.user;

/**
 * Stand-in for the SDK's own login listener (not in the tree), queued with
 * UserApi.setUserInnerLoginListener and told of every login result.
 */
public interface UserLoginListener {
    void OnLoginNotify(UserLoginRet ret);
}
