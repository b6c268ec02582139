package com.tencent.ysdk.module.user;

/**
 * Stand-in for the listener of a user info query (not in the tree).
 */
public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}
