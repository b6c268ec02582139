/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): what a settings request tells
 * its caller: its start, the answer or the error, then its end.
 */
package com.anythink.core.common.net;

import com.anythink.core.api.AdError;

public interface SettingsCallback {
    void onStart();

    void onSuccess(Object object);

    void onError(String errorCode, AdError adError);

    void onFinish();
}
