/*
 * Outcome callback for a setting request: onFaile carries a message, and onSuccess carries the
 * HTTP code and the parsed SettingEntity.
 */
package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

/**
 * Setting请求的结果回调; onSuccess带回http状态码, 不一定是2xx
 */
public interface ISettingRequestListener {
    void onSuccess(int code, SettingEntity settingEntity);

    void onFaile(String msg);
}
