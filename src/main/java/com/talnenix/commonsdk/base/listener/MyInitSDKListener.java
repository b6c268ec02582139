/*
 * Success or failure callback for channel SDK initialisation, passed to LoginManager.init.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * 渠道sdk初始化回调
 */
public interface MyInitSDKListener {
    void onSuccess();

    void onFailed();
}
