/*
 * Three account-state callbacks: login, cancelled login and invalidated account.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * 游戏内账号登录和登出回调
 */
public interface MyAccountCallBackListener {
    void onAccountInvalid();

    void onAccountLoginCancel();

    void onAccountLogin();
}
