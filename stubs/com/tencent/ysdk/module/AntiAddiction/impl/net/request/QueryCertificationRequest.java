package com.tencent.ysdk.module.AntiAddiction.impl.net.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.Callback;
import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.libware.util.UrlEncoder;
import com.tencent.ysdk.module.AntiAddiction.model.CertificationRect;

/**
 * Stand-in for the certification query (not in the tree): GET YSDK_URL + /hope/queryCertification
 * with the account's login type and access token, then the common signed query. The answer
 * {ret, code, msg} reaches the callback as a CertificationRect: the account's certification code
 * when ret is 0, else the error code.
 */
public class QueryCertificationRequest extends BaseRequest {
    public static final String PATH = "/hope/queryCertification";
    private final int loginType;
    private final int platform;
    private final String openId;
    private final String accessToken;
    private final Callback callback;

    public QueryCertificationRequest(int loginType, int platform, String openId, String accessToken,
                                     Callback callback) {
        super(PATH);
        this.loginType = loginType;
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    @Override
    protected String getRequestUrl() {
        try {
            return getFullUrl() + "?logintype=" + loginType + "&accesstoken=" + UrlEncoder.encode(accessToken)
                    + buildQuery(ePlatform.getEnum(platform), openId);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onJsonResponse(int ret, SafeJsonObject json) {
        callback.onResponse(new CertificationRect(ret == 0 ? json.optInt("code") : ret, json.optString("msg")));
    }

    @Override
    protected void onTextResponse(int ret, String body) {
        callback.onResponse(new CertificationRect(ret, body));
    }
}
