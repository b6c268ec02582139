package com.tencent.ysdk.module.user.impl.qq;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.framework.SdkManager;

/**
 * Stand-in for the SDK's QQ sign-in manager (not in the tree): holds the QQ SDK instance made for
 * the game's QQ_APP_ID, which the share module uses.
 */
public class QQLoginManager {
    private static final QQLoginManager instance = new QQLoginManager();
    private Tencent tencent;

    public static QQLoginManager getInstance() {
        return instance;
    }

    public synchronized Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(SdkManager.getInstance().getQqAppId(),
                    SdkManager.getInstance().getAppContext());
        }
        return tencent;
    }
}
