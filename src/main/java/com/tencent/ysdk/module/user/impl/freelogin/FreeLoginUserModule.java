package com.tencent.ysdk.module.user.impl.freelogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.request.Callback;
import com.tencent.ysdk.framework.request.TaskScheduler;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.UserModule;
import com.tencent.ysdk.module.user.impl.freelogin.request.CloudCheckLoginRequest;
import com.tencent.ysdk.module.user.impl.freelogin.request.CloudCheckLoginResponse;

import java.util.HashMap;

public class FreeLoginUserModule extends Module
  implements UserModule
{
  public static final String LOG_TAG = "YSDK_FREE_LOGIN";
  private UserLoginRet loginRet;
  private Handler mHandler;
  private UserListener userListener;

  public FreeLoginUserModule()
  {
    super.init();
    this.name = "user_free_login";
    Logger.info("YSDK_FREE_LOGIN", "FreeLoginUserModule init start");
    Looper localLooper = SdkManager.getInstance().getLooper(0);
    this.mHandler = new LoginHandler(localLooper);
    Logger.info("YSDK_FREE_LOGIN", "FreeLoginUserModule init end");
  }

  private void notifyLoginResult(GuestLoginRet paramGuestLoginRet)
  {
    if (paramGuestLoginRet == null)
    {
      paramGuestLoginRet = new GuestLoginRet();
      paramGuestLoginRet.ret = 1;
      paramGuestLoginRet.flag = 3104;
      paramGuestLoginRet.msg = "notify game login ret is null";
    }
    paramGuestLoginRet.setLoginType(0);
    this.loginRet = toUserLoginRet(paramGuestLoginRet);
    if (this.userListener != null)
      this.userListener.OnLoginNotify(this.loginRet);
  }

  private void reportLoginEvent(GuestLoginRet paramGuestLoginRet, long paramLong)
  {
    Logger.log("reportFreeLoginEvent");
    HashMap localHashMap = new HashMap();
    try
    {
      localHashMap.put("isFirst", String.valueOf(paramGuestLoginRet.getUserType()));
      localHashMap.put("channel", SdkManager.getInstance().getPlatformKey());
      localHashMap.put("regChannel", paramGuestLoginRet.getRegChannel());
      localHashMap.put("offerid", SdkManager.getInstance().getOfferId());
    }
    catch (Exception localException)
    {
      Logger.logException("sandbox", localException);
    }
    ErrorReporter.report("YSDK_User_Login_LocalLogin_FREELOGIN", paramGuestLoginRet.flag, paramGuestLoginRet.msg, 8, paramGuestLoginRet.open_id, localHashMap, paramLong, true);
  }

  private UserLoginRet toUserLoginRet(GuestLoginRet paramGuestLoginRet)
  {
    Logger.info("YSDK_FREE_LOGIN", "GuestUserLoginRet2UserLoginRet");
    UserLoginRet localUserLoginRet = new UserLoginRet(paramGuestLoginRet);
    localUserLoginRet.platform = 8;
    if (paramGuestLoginRet != null)
    {
      UserToken localUserToken = new UserToken();
      localUserToken.type = 6;
      localUserToken.value = paramGuestLoginRet.token;
      localUserLoginRet.token.add(localUserToken);
    }
    return localUserLoginRet;
  }

  @Override
  public WakeupRet handleIntent(Intent paramIntent)
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support handleIntent!");
    return null;
  }

  @Override
  public void login()
  {
    Logger.info("YSDK_DOCTOR", "Free login OK-login");
    Message localMessage = new Message();
    localMessage.what = 1;
    this.mHandler.sendMessage(localMessage);
  }

  @Override
  public boolean onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    return false;
  }

  @Override
  public void setUserListener(UserListener paramUserListener)
  {
    this.userListener = paramUserListener;
  }

  @Override
  public void logout()
  {
    Logger.info("YSDK", "Free logout!");
    this.loginRet = null;
  }

  @Override
  public void queryUserInfo(UserRelationListener paramUserRelationListener)
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
    if (paramUserRelationListener != null)
      paramUserRelationListener.OnRelationNotify(null);
  }

  @Override
  public void loginWithLaunchRecord()
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
  }

  @Override
  public void loginWithLocalRecord(boolean paramBoolean)
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support loginWithLocalRecord!");
  }

  @Override
  public UserLoginRet getLoginRecord()
  {
    Logger.info("YSDK", "Free login getLoginRecord");
    if (this.loginRet == null)
    {
      this.loginRet = new UserLoginRet();
      this.loginRet.platform = 8;
    }
    return this.loginRet;
  }

  @Override
  public UserLoginRet getLaunchRecord()
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
    return null;
  }

  @Override
  public Object getPlatformObject()
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
    return null;
  }

  private void loginAsync()
  {
    Logger.info("YSDK_DOCTOR", "free login OK-loginAsync");
    long l = System.currentTimeMillis() / 1000L;
    FreeLoginUserModule.LoginCallback localLoginCallback = new LoginCallback(l);
    CloudCheckLoginRequest localCloudCheckLoginRequest = new CloudCheckLoginRequest(FreeLoginManager.getInstance().getLoginInfo(), localLoginCallback);
    TaskScheduler.getInstance().submit(localCloudCheckLoginRequest);
  }

  private class LoginCallback
    implements Callback
  {
    private long startTime = 0L;

    public LoginCallback(long startTime)
    {
      this.startTime = startTime;
    }

    @Override
    public void onResponse(Object paramObject)
    {
      handleResponse((CloudCheckLoginResponse)paramObject);
    }

    public void handleResponse(CloudCheckLoginResponse paramCloudCheckLoginResponse)
    {
      GuestLoginRet localGuestLoginRet;
      if (paramCloudCheckLoginResponse.code == 0)
      {
        localGuestLoginRet = new GuestLoginRet();
        localGuestLoginRet.fillFrom(paramCloudCheckLoginResponse);
      }
      else
      {
        localGuestLoginRet = new GuestLoginRet();
        localGuestLoginRet.ret = 1;
        localGuestLoginRet.flag = 100105;
        localGuestLoginRet.msg = paramCloudCheckLoginResponse.message;
      }
      FreeLoginUserModule.this.notifyLoginResult(localGuestLoginRet);
      FreeLoginUserModule.this.reportLoginEvent(localGuestLoginRet, this.startTime);
    }
  }

  private class LoginHandler extends Handler
  {
    public LoginHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      if (paramMessage.what == 1)
      {
        Logger.info("YSDK_FREE_LOGIN", "loginAsync");
        FreeLoginUserModule.this.loginAsync();
      }
    }
  }
}
