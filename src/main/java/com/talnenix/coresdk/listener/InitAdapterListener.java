/*
 * Ad adapter init result: success carries two extra strings, and failure carries a message.
 */
package com.talnenix.coresdk.listener;

/**
 * 广告适配器初始化回调
 */
public interface InitAdapterListener {
    void initSuccess(String appExtra, String unitExtra);

    void initFaile(String msg);
}
