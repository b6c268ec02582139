package com.tencent.ysdk.module.share.impl;

/**
 * Stand-in for the SDK's QZone image share step (not in the tree): the helper's image bundle goes
 * to QZone.
 */
class QQShareImageWebTask extends QQSharePageTask {

    QQShareImageWebTask(QQShareHelper helper) {
        super(helper, true);
    }
}
