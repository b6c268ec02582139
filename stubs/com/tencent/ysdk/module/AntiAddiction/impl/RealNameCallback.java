package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.web.browser.WebBrowser;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;

/**
 * Stand-in for the real-name page's callback (not in the tree): when the page closes, the sign-in
 * goes on with the real-name status the rule came with, and the module tells the game that the
 * register window was closed.
 */
public class RealNameCallback implements WebBrowser.PageCallback {
    private final AntiAddictHandler handler;
    private final LoginAntiAddictCallBack callBack;
    private final int loginRetCode;

    public RealNameCallback(AntiAddictHandler handler, LoginAntiAddictCallBack callBack, int loginRetCode) {
        this.handler = handler;
        this.callBack = callBack;
        this.loginRetCode = loginRetCode;
    }

    @Override
    public void onClose() {
        if (callBack != null) {
            callBack.onRequestLogin(loginRetCode);
        }
        handler.module.onRegisterWindowClose();
    }
}
