/*
 * Receives a launch Intent whose data URI carries a loginInfo query parameter and hands that value
 * to the shared FreeLoginManager. It then finishes at once, with result code 100 on success or 200
 * on any failure.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;

public class FreeLoginInfoActivity extends Activity
{
  public static final int REQ_CODE_LOGIN_INFO = 0;
  public static final int RES_CODE_GET_LOGIN_INFO_FAILED = 200;
  public static final int RES_CODE_GET_LOGIN_INFO_SUCC = 100;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    Uri uri = intent.getData();
    try
    {
      // A missing data URI throws a NullPointerException and malformed JSON throws an
      // IllegalArgumentException, and both end in the failure branch. An absent parameter passes
      // null, which setLoginInfo accepts, so that case still reports success.
      FreeLoginManager.getInstance().setLoginInfo(uri.getQueryParameter("loginInfo"));
      Logger.info("YSDK", "login info received");
      // The incoming intent is returned with the result only in debug mode.
      if (SdkManager.getInstance().isDebugEnabled())
        setResult(RES_CODE_GET_LOGIN_INFO_SUCC, intent);
      else
        setResult(RES_CODE_GET_LOGIN_INFO_SUCC);
    }
    catch (Exception e)
    {
      String uriText = "";
      if (uri != null)
        uriText = uri.toString();
      Logger.error("YSDK", "wrong parse,data:" + uriText + ",exception:" + Log.getStackTraceString(e));
      setResult(RES_CODE_GET_LOGIN_INFO_FAILED);
    }
    finally
    {
      // Runs on both paths, so the activity never stays open.
      finish();
    }
  }
}
