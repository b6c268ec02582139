/*
 * No-op implementation of ISettingRequestListener. Callers subclass it and override only the
 * callback they need; any result they do not override is dropped.
 */
package com.talnenix.commonsdk.base.setting.net.impl;

import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.ISettingRequestListener;

/**
 * ISettingRequestListener的空实现, 调用方按需覆盖
 */
public class SettingRequestListenerImpl implements ISettingRequestListener {
    @Override
    public void onSuccess(int code, SettingEntity settingEntity) {
    }

    @Override
    public void onFaile(String msg) {
    }
}
