package com.tencent.ysdk.module.share.impl;

/**
 * Stand-in for the SDK's QZone share step (not in the tree): the helper's bundle goes to QZone.
 */
class QQShareWebTask extends QQSharePageTask {

    QQShareWebTask(QQShareHelper helper) {
        super(helper, true);
    }
}
