/*
 * Builds the POST body for the cloud check-login call from the login info string, encoded by
 * StringUtil.encodeString. A JSON reply and a text reply both become a CloudCheckLoginResponse
 * that is passed to the callback. When the sandbox switch is on and the info is non-empty, the
 * info is parsed and extended with device, channel, platform, version, app and offer fields before
 * encoding.
 */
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

  public CloudCheckLoginRequest(String loginInfo, Callback callback)
  {
    super("");
    // in sandbox mode the login info is enriched with device, channel and app details
    if ((SandboxSwitch.isEnabled()) && (!TextUtils.isEmpty(loginInfo)))
    {
      try
      {
        JSONObject json = new JSONObject(loginInfo);
        json.put("imei", DeviceInfo.getQimei());
        json.put("channel", YSDKApi.getChannelId());
        json.put("regchannel", YSDKApi.getRegisterChannelId());
        // Joins the start platform's string and QQ's string with an underscore.
        json.put("platform", UserApi.getInstance().getStartPlatform().pfStr() + "_" + ePlatform.QQ.pfStr());
        json.put("version", YSDKApi.getVersion());
        json.put("openappid", SdkManager.getInstance().getQqAppId());
        // Re-reads offerid from the manager's stored info and replaces any offerid already present
        // in the parsed JSON.
        json.put("offerid", FreeLoginManager.getInstance().getOfferId());
        this.loginInfo = json.toString();
      }
      catch (JSONException e)
      {
        // On a parse or put error the unchanged input is sent instead, so the request still goes
        // out.
        this.loginInfo = loginInfo;
        Logger.logException("sandbox", e);
      }
    }
    else
    {
      this.loginInfo = loginInfo;
    }
    this.postData = StringUtil.encodeString(this.loginInfo);
    this.callback = callback;
  }

  @Override
  protected String getRequestUrl()
  {
    return UrlHelper.getUrl("CloudCheckLogin");
  }

  @Override
  protected void onJsonResponse(int ysdkRet, SafeJsonObject json)
  {
    CloudCheckLoginResponse response = new CloudCheckLoginResponse();
    response.handleJson(ysdkRet, json);
    // A null callback drops the response, and both reply paths behave the same way.
    if (this.callback != null)
      this.callback.onResponse(response);
  }

  @Override
  protected void onTextResponse(int ysdkRet, String respBodyStr)
  {
    CloudCheckLoginResponse response = new CloudCheckLoginResponse();
    response.handleText(ysdkRet, respBodyStr);
    if (this.callback != null)
      this.callback.onResponse(response);
  }
}
