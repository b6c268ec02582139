package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

/**
 * Stand-in for the game's share result callback (not in the tree).
 */
public interface ShareCallBack {
    void onSuccess(ShareRet ret);

    void onCancel(ShareRet ret);

    void onError(ShareRet ret);
}
