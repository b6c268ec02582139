package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.request.Callback;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.module.AntiAddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.AntiAddiction.model.CertificationRect;

/**
 * Stand-in for the bridge from the certification query to the game's callback (not in the tree):
 * hands the answer to the game on the main thread.
 */
public class CertificationCallbackAdapter implements Callback {
    private final AntiAddictModule module;
    private final QueryCertificationCallback callback;

    public CertificationCallbackAdapter(AntiAddictModule module, QueryCertificationCallback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        final CertificationRect rect = (CertificationRect) response;
        module.printLogInDebug("queryCertification code=" + rect.code + " msg=" + rect.msg);
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onQueryCertification(rect);
            }
        });
    }
}
