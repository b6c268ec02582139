/*
 * Receives the settings request result: a status code and entity, or a failure message.
 */
package com.talnenix.commonsdk.base.gdpr.net;

import com.talnenix.commonsdk.base.gdpr.GDPRResponseEntity;

public interface IGDPRRequestListener {
    public void onSuccess(int code, GDPRResponseEntity entity);
    public void onFaile(String msg);
}
