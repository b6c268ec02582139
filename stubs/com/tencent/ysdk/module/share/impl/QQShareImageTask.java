package com.tencent.ysdk.module.share.impl;

/**
 * Stand-in for the SDK's QQ image share step (not in the tree): the helper's image bundle goes to
 * a QQ friend.
 */
class QQShareImageTask extends QQSharePageTask {

    QQShareImageTask(QQShareHelper helper) {
        super(helper, false);
    }
}
