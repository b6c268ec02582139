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
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Intent localIntent = getIntent();
    Uri localUri = localIntent.getData();
    try
    {
      FreeLoginManager.getInstance().setLoginInfo(localUri.getQueryParameter("loginInfo"));
      Logger.info("YSDK", "login info received");
      if (SdkManager.getInstance().isDebugEnabled())
        setResult(100, localIntent);
      else
        setResult(100);
    }
    catch (Exception localException)
    {
      String str = "";
      if (localUri != null)
        str = localUri.toString();
      Logger.error("YSDK", "wrong parse,data:" + str + ",exception:" + Log.getStackTraceString(localException));
      setResult(200);
    }
    finally
    {
      finish();
    }
  }
}
