package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.SdkManager;

/**
 * Stand-in for the SDK's WeChat sign-in manager (not in the tree): holds the WeChat open SDK's API
 * (wechat-sdk-android) registered for the game's WX_APP_ID, which the share module uses.
 */
public class WXLoginManager {
    private static final WXLoginManager instance = new WXLoginManager();
    private IWXAPI wxApi;

    public static WXLoginManager getInstance() {
        return instance;
    }

    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            String appId = SdkManager.getInstance().getWxAppId();
            wxApi = WXAPIFactory.createWXAPI(SdkManager.getInstance().getAppContext(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }
}
