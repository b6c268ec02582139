package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.module.icon.impl.IconReporter;
import com.tencent.ysdk.module.share.impl.ShareRet.ShareType;

import java.util.HashMap;

/**
 * Stand-in for the SDK's link share report (not in the tree): one YSDK_Icon_SHARE_API event with
 * the channel, the link and the outcome.
 */
class ShareReporter {

    static void report(int ret, String url, ShareType shareType, String errCode, String msg) {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("shareChannel", String.valueOf(shareType));
        kv.put("url", url);
        kv.put("errCode", errCode);
        kv.put("errMsg", msg);
        IconReporter.report("YSDK_Icon_SHARE_API", ret, "share url", kv);
    }
}
