package com.tencent.ysdk.module.cloud.setting.protocol;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.TaskScheduler;
import com.tencent.ysdk.framework.task.TaskCallback;
import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.libware.util.StringUtil;

import org.json.JSONObject;

/**
 * Stand-in for the cloud settings pull (not in the tree): POSTs the ConfigRequest as JSON to
 * YSDK_URL + /cloud/config with the common signed query, and hands the reply to the callback as a
 * ConfigResponse.
 */
public class ConfigPullTask extends BaseRequest implements Runnable {
    public static final String PATH = "/cloud/config";
    private final ConfigRequest request;
    private final TaskCallback<ConfigResponse> callback;

    public ConfigPullTask(ConfigRequest request, TaskCallback<ConfigResponse> callback) {
        super(PATH);
        this.request = request;
        this.callback = callback;
        this.postData = StringUtil.encodeString(toJson(request));
    }

    @Override
    public void run() {
        TaskScheduler.getInstance().sendRequest(this);
    }

    @Override
    protected String getRequestUrl() {
        try {
            return getFullUrl() + "?scene=" + request.scene + buildQuery(ePlatform.getEnum(request.platform), request.openId);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onJsonResponse(int ret, SafeJsonObject json) {
        ConfigResponse response = new ConfigResponse();
        response.ret = ret;
        response.config = json.optString("config");
        response.errorCode = json.optInt("errcode", ret);
        response.errorMsg = json.optString("msg");
        callback.onResult(response);
    }

    @Override
    protected void onTextResponse(int ret, String body) {
        ConfigResponse response = new ConfigResponse();
        response.ret = ret;
        response.errorCode = ret;
        response.errorMsg = body;
        callback.onResult(response);
    }

    private static String toJson(ConfigRequest request) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", request.appId).put("scene", request.scene).put("soMd5", request.soMd5)
                    .put("platformKey", request.platformKey).put("deviceModel", request.deviceModel)
                    .put("qimei", request.qimei).put("deviceBrand", request.deviceBrand)
                    .put("sdkInt", request.sdkInt).put("osVersion", request.osVersion)
                    .put("sdkVersion", request.sdkVersion).put("platformToken", request.platformToken)
                    .put("platformCode", request.platformCode).put("operatorName", request.operatorName)
                    .put("openId", request.openId).put("platform", request.platform)
                    .put("regChannel", request.regChannel);
        } catch (Exception e) {
            // only non-finite numbers fail, and there are none here
        }
        return json.toString();
    }
}
