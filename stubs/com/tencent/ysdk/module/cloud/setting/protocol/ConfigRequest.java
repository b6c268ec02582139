package com.tencent.ysdk.module.cloud.setting.protocol;

/**
 * Stand-in for the cloud settings request body (not in the tree), filled by CloudSettingManager.
 */
public class ConfigRequest {
    public String appId = "";
    public int scene;
    public String soMd5 = "";
    public String platformKey = "";
    public String deviceModel = "";
    public String qimei = "";
    public String deviceBrand = "";
    public String sdkInt = "";
    public String osVersion = "";
    public String sdkVersion = "";
    public String platformToken = "";
    public int platformCode;
    public String operatorName = "";
    public String openId = "";
    public int platform;
    public String regChannel = "";
}
