package com.tencent.ysdk.module.user.impl.freelogin.request;

import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.Callback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.sandbox.SandboxSwitch;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCheckLoginRequest extends BaseRequest
{
  private Callback callback;
  private String loginInfo;

  public CloudCheckLoginRequest(String paramString, Callback paramCallback)
  {
    super("");
    // in sandbox mode the login info is enriched with device, channel and app details
    if ((SandboxSwitch.isEnabled()) && (!TextUtils.isEmpty(paramString)))
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        localJSONObject.put("imei", DeviceInfo.getQimei());
        localJSONObject.put("channel", YSDKApi.getChannelId());
        localJSONObject.put("regchannel", YSDKApi.getRegisterChannelId());
        localJSONObject.put("platform", UserApi.getInstance().getStartPlatform().pfStr() + "_" + ePlatform.QQ.pfStr());
        localJSONObject.put("version", YSDKApi.getVersion());
        localJSONObject.put("openappid", SdkManager.getInstance().getQqAppId());
        localJSONObject.put("offerid", FreeLoginManager.getInstance().getOfferId());
        this.loginInfo = localJSONObject.toString();
      }
      catch (JSONException localJSONException)
      {
        this.loginInfo = paramString;
        Logger.logException("sandbox", localJSONException);
      }
    }
    else
    {
      this.loginInfo = paramString;
    }
    this.postData = StringUtil.encodeString(this.loginInfo);
    this.callback = paramCallback;
  }

  @Override
  protected String getApiName()
  {
    return UrlHelper.getUrl("CloudCheckLogin");
  }

  @Override
  protected void onJsonResponse(int paramInt, SafeJsonObject paramSafeJsonObject)
  {
    CloudCheckLoginResponse localCloudCheckLoginResponse = new CloudCheckLoginResponse();
    localCloudCheckLoginResponse.handleJson(paramInt, paramSafeJsonObject);
    if (this.callback != null)
      this.callback.onResponse(localCloudCheckLoginResponse);
  }

  @Override
  protected void onTextResponse(int paramInt, String paramString)
  {
    CloudCheckLoginResponse localCloudCheckLoginResponse = new CloudCheckLoginResponse();
    localCloudCheckLoginResponse.handleText(paramInt, paramString);
    if (this.callback != null)
      this.callback.onResponse(localCloudCheckLoginResponse);
  }
}
