/*
 * HTTP request to the judgeTiming endpoint that carries one play-time report. getRequestUrl builds
 * an encoded query from context, factType, duration and visitor_switch, then appends the common
 * parameters built from platform and openId. JSON and plain-text replies are both parsed into a
 * JudgeTimingResponse and handed to the callback.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.http.request;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.Callback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.libware.util.UrlEncoder;
import com.tencent.ysdk.module.AntiAddiction.impl.http.param.RequestParams;
import com.tencent.ysdk.module.AntiAddiction.impl.http.response.JudgeTimingResponse;

public class JudgeTimingRequest extends BaseRequest {

    private Callback callback;
    private RequestParams timingParams;

    public JudgeTimingRequest(RequestParams requestParams, Callback callback) {
        super("/hope/judgeTiming");
        timingParams = requestParams;
        this.callback = callback;
    }

    @Override
    protected String getRequestUrl() {
        StringBuilder query = new StringBuilder();
        // Each value is URL-encoded. With factType 12, duration 300 and visitorSwitch 1, the query
        // ends with factType=12&duration=300&visitor_switch=1.
        query.append("?").append("context").append("=").append(UrlEncoder.encode(timingParams.context)).append("&");
        query.append("factType").append("=").append(UrlEncoder.encode(String.valueOf(timingParams.factType))).append("&");
        query.append("duration").append("=").append(UrlEncoder.encode(String.valueOf(timingParams.duration))).append("&");
        query.append("visitor_switch").append("=").append(UrlEncoder.encode(String.valueOf(timingParams.visitorSwitch)));
        String urlQuery = null;

        try {
            // 生成URL通用参数
            urlQuery = buildQuery(timingParams.platform, timingParams.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // If the common parameters cannot be built, an empty URL is returned instead of a
            // partial one, and the error is logged.
            return "";
        }

        Logger.debug(query.toString());
        return getFullUrl() + query.append(urlQuery).toString();
    }

    @Override
    protected void onJsonResponse(int statusCode, SafeJsonObject content) {
        JudgeTimingResponse response = new JudgeTimingResponse();
        response.parse(statusCode, content);
        // A null callback is allowed; the parsed response is then simply dropped.
        if (null != callback) {
            callback.onResponse(response);
        }
    }

    @Override
    protected void onTextResponse(int statusCode, String content) {
        JudgeTimingResponse response = new JudgeTimingResponse();
        // Same handling as the JSON path, for bodies that are not JSON.
        response.parse(statusCode, content);
        if (null != callback) {
            callback.onResponse(response);
        }
    }
}
