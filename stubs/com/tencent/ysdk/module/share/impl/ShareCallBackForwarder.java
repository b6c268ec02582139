package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.share.ShareCallBack;

/**
 * Stand-in for the SDK's share result relay (not in the tree): hands each result to the callback
 * the game registered (ShareApi.regShareCallBack), when there is one.
 */
class ShareCallBackForwarder implements ShareCallBack {
    private final ShareModule module;

    ShareCallBackForwarder(ShareModule module) {
        this.module = module;
    }

    @Override
    public void onSuccess(ShareRet ret) {
        Logger.i(ShareModule.TAG, "share success " + ret.shareType);
        if (module.userCallBack != null) {
            module.userCallBack.onSuccess(ret);
        }
    }

    @Override
    public void onCancel(ShareRet ret) {
        Logger.i(ShareModule.TAG, "share cancel " + ret.shareType);
        if (module.userCallBack != null) {
            module.userCallBack.onCancel(ret);
        }
    }

    @Override
    public void onError(ShareRet ret) {
        Logger.i(ShareModule.TAG, "share error " + ret.shareType + ": " + ret.retMsg);
        if (module.userCallBack != null) {
            module.userCallBack.onError(ret);
        }
    }
}
