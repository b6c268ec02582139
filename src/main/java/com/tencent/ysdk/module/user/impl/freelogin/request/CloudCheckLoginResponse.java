/*
 * Parses the check-login reply: the top-level code and errmsg go into the inherited code and
 * message, and the nested data object supplies retCode and errMsg.
 */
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
  public void parseJson(SafeJsonObject json)
  {
    Logger.info("YSDK_FREE_LOGIN", "parseJson:" + (json != null ? json.toString() : ""));
    if (json != null)
    {
      try
      {
        // Fields are read in order with throwing getters, so a missing key stops parsing there and
        // leaves later fields at their defaults; the exception is only printed.
        this.code = json.getInt("code");
        this.message = json.optString("errmsg");
        this.data = json.getJSONObject("data");
        this.retCode = this.data.getInt("ret");
        this.errMsg = this.data.getString("errmsg");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
