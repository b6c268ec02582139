package com.tencent.ysdk.module.cloud.setting.protocol;

/**
 * Stand-in for the cloud settings reply (not in the tree): ret 0 with the config text, or the
 * failure's code and message.
 */
public class ConfigResponse {
    public int ret = -1;
    public String config = "";
    public int errorCode;
    public String errorMsg = "";

    @Override
    public String toString() {
        return "ConfigResponse{ret=" + ret + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg
                + ", config=" + config + "}";
    }
}
