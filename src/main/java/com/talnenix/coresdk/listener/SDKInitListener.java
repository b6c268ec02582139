/*
 * Single success callback for SDK initialisation; there is no failure callback.
 */
package com.talnenix.coresdk.listener;

/**
 * sdk初始化完成回调
 */
public interface SDKInitListener {
    void initSuccess();
}
