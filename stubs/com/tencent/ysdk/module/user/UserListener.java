package com.tencent.ysdk.module.user;

/**
 * Stand-in for the game's user listener (not in the tree).
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
