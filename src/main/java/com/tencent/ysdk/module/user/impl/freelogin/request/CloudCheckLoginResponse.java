package com.tencent.ysdk.module.user.impl.freelogin.request;

import com.tencent.ysdk.framework.request.BaseJsonHandler;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.SafeJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCheckLoginResponse extends BaseJsonHandler
{
  public JSONObject data;
  public String errMsg;
  public int retCode;

  @Override
  public void parseJson(SafeJsonObject paramSafeJsonObject)
  {
    Logger.info("YSDK_FREE_LOGIN", "parseJson:" + (paramSafeJsonObject != null ? paramSafeJsonObject.toString() : ""));
    if (paramSafeJsonObject != null)
    {
      try
      {
        this.code = paramSafeJsonObject.getInt("code");
        this.message = paramSafeJsonObject.optString("errmsg");
        this.data = paramSafeJsonObject.getJSONObject("data");
        this.retCode = this.data.getInt("ret");
        this.errMsg = this.data.getString("errmsg");
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
}
