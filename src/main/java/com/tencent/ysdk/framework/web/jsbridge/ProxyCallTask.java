package com.tencent.ysdk.framework.web.jsbridge;

import android.net.Uri;

class ProxyCallTask
        implements Runnable
{

    /**
     * Captures the arguments so the bridge call can run later, on whichever thread executes this
     * task; all fields are final.
     */
    ProxyCallTask(BaseJsBridgeProxy baseJsBridgeProxy, Uri targetUri, int i, String actionName, String payloadData)
    {
        proxy = baseJsBridgeProxy;
        uri = targetUri;
        code = i;
        action = actionName;
        payload = payloadData;
    }

    public void run()
    {
        proxy.callMethod(uri, code, action, payload);
    }

    final String action;
    final int code;
    final String payload;
    final BaseJsBridgeProxy proxy;
    final Uri uri;
}
