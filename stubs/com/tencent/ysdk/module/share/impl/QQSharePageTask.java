package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.SdkManager;

/**
 * Stand-in for the SDK's QQ share step (not in the tree): on the main thread, hands the helper's
 * bundle to the QQ SDK with the helper's listener, as a share to a QQ friend (or to QZone for the
 * subclasses that say so).
 */
class QQSharePageTask implements Runnable {
    private final QQShareHelper helper;
    private final boolean toQZone;

    QQSharePageTask(QQShareHelper helper) {
        this(helper, false);
    }

    QQSharePageTask(QQShareHelper helper, boolean toQZone) {
        this.helper = helper;
        this.toQZone = toQZone;
    }

    @Override
    public void run() {
        if (toQZone) {
            helper.tencent.shareToQzone(SdkManager.getInstance().getCurrentActivity(), helper.shareBundle,
                    helper.uiListener);
        } else {
            helper.tencent.shareToQQ(SdkManager.getInstance().getCurrentActivity(), helper.shareBundle,
                    helper.uiListener);
        }
    }
}
