/*
 * Captures one bridge call's target URI, index, method name and callback id as a Runnable, so
 * whatever executes it later passes those five saved values unchanged to
 * BaseJsBridgeProxy.callMethod.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.net.Uri;

class ProxyCallTask
        implements Runnable
{

    ProxyCallTask(BaseJsBridgeProxy baseJsBridgeProxy, Uri targetUri, int index, String method, String callbackId)
    {
        proxy = baseJsBridgeProxy;
        uri = targetUri;
        this.index = index;
        this.method = method;
        this.callbackId = callbackId;
    }

    public void run()
    {
        proxy.callMethod(uri, index, method, callbackId);
    }

    final String method;
    final int index;
    final String callbackId;
    final BaseJsBridgeProxy proxy;
    final Uri uri;
}
