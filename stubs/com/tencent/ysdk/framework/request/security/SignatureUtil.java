package com.tencent.ysdk.framework.request.security;

import com.tencent.ysdk.libware.hash.Md5Util;

/**
 * Stand-in for the SDK's request signature (not in the tree): the MD5 of the signed fields.
 */
public class SignatureUtil {

    public static String sign(String timestamp, String appId, String openId, String sdkVersion) {
        return Md5Util.md5Hex(appId + "&" + timestamp + "&" + openId + "&" + sdkVersion);
    }
}
