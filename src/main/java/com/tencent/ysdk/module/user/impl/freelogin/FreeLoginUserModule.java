/*
 * User module for free login. login() posts message 1 to a handler on the SDK looper, and handling
 * that message sends the manager's stored login info to the cloud check-login service through the
 * task scheduler. The callback turns the reply into a GuestLoginRet, converts it to a UserLoginRet
 * with platform 8 and a type-6 token, caches it, notifies the listener and then reports the login
 * event. getLoginRecord returns the cached result and logout clears it. Most other entry points
 * only log that they are unsupported, returning null where a value is expected.
 */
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
    // Login work runs on looper 0 from SdkManager, not on the caller's thread.
    Looper looper = SdkManager.getInstance().getLooper(0);
    this.mHandler = new LoginHandler(looper);
    Logger.info("YSDK_FREE_LOGIN", "FreeLoginUserModule init end");
  }

  private void notifyLoginResult(GuestLoginRet guestRet)
  {
    // A null result is replaced by a failure with ret 1 and flag 3104, so the listener always
    // receives a non-null result.
    if (guestRet == null)
    {
      guestRet = new GuestLoginRet();
      guestRet.ret = 1;
      guestRet.flag = 3104;
      guestRet.msg = "notify game login ret is null";
    }
    // The login type is forced to 0 on every result.
    guestRet.setLoginType(0);
    // The result is cached before notifying, so a listener that calls getLoginRecord sees this
    // result.
    this.loginRet = toUserLoginRet(guestRet);
    if (this.userListener != null)
      this.userListener.OnLoginNotify(this.loginRet);
  }

  private void reportLoginEvent(GuestLoginRet guestRet, long startTime)
  {
    Logger.log("reportFreeLoginEvent");
    HashMap params = new HashMap();
    // The lookups are wrapped so that a failure there still lets the event be reported with
    // whatever params were filled in.
    try
    {
      params.put("isFirst", String.valueOf(guestRet.getUserType()));
      params.put("channel", SdkManager.getInstance().getPlatformKey());
      params.put("regChannel", guestRet.getRegChannel());
      params.put("offerid", SdkManager.getInstance().getOfferId());
    }
    catch (Exception e)
    {
      Logger.logException("sandbox", e);
    }
    // startTime is in seconds, as taken in loginAsync.
    ErrorReporter.report("YSDK_User_Login_LocalLogin_FREELOGIN", guestRet.flag, guestRet.msg, 8, guestRet.open_id, params, startTime, true);
  }

  private UserLoginRet toUserLoginRet(GuestLoginRet guestRet)
  {
    Logger.info("YSDK_FREE_LOGIN", "GuestUserLoginRet2UserLoginRet");
    UserLoginRet userLoginRet = new UserLoginRet(guestRet);
    // The platform is 8 even when guestRet is null; the token is added only for a non-null result.
    userLoginRet.platform = 8;
    if (guestRet != null)
    {
      UserToken token = new UserToken();
      token.type = 6;
      token.value = guestRet.token;
      userLoginRet.token.add(token);
    }
    return userLoginRet;
  }

  @Override
  public WakeupRet handleIntent(Intent intent)
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support handleIntent!");
    return null;
  }

  @Override
  public void login()
  {
    Logger.info("YSDK_DOCTOR", "Free login OK-login");
    Message msg = new Message();
    // What 1 is the only message LoginHandler acts on, so the request starts from the handler's
    // looper rather than here.
    msg.what = 1;
    this.mHandler.sendMessage(msg);
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    return false;
  }

  @Override
  public void setUserListener(UserListener listener)
  {
    this.userListener = listener;
  }

  @Override
  public void logout()
  {
    Logger.info("YSDK", "Free logout!");
    // Only the cached record is dropped; the next getLoginRecord creates an empty one with
    // platform 8.
    this.loginRet = null;
  }

  @Override
  public void queryUserInfo(UserRelationListener listener)
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
    if (listener != null)
      listener.OnRelationNotify(null);
  }

  @Override
  public void loginWithLaunchRecord()
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
  }

  @Override
  public void loginWithLocalRecord(boolean notify)
  {
    Logger.error("YSDK_DOCTOR", "Free login don't support loginWithLocalRecord!");
  }

  @Override
  public UserLoginRet getLoginRecord()
  {
    Logger.info("YSDK", "Free login getLoginRecord");
    // Returns the cached object itself, so a caller that edits it, as
    // FreeLoginManager.getLoginRecord does, changes the cache.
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
    // Whole seconds, for example 1700000000123 ms becomes 1700000000.
    long startTime = System.currentTimeMillis() / 1000L;
    FreeLoginUserModule.LoginCallback callback = new LoginCallback(startTime);
    // The login info is read from the manager when the request is built, so setLoginInfo must run
    // before login.
    CloudCheckLoginRequest request = new CloudCheckLoginRequest(FreeLoginManager.getInstance().getLoginInfo(), callback);
    TaskScheduler.getInstance().submit(request);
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
    public void onResponse(Object response)
    {
      handleResponse((CloudCheckLoginResponse)response);
    }

    public void handleResponse(CloudCheckLoginResponse response)
    {
      GuestLoginRet guestRet;
      // Code 0 copies the response in; any other code becomes ret 1 and flag 100105, carrying the
      // server message.
      if (response.code == 0)
      {
        guestRet = new GuestLoginRet();
        guestRet.fillFrom(response);
      }
      else
      {
        guestRet = new GuestLoginRet();
        guestRet.ret = 1;
        guestRet.flag = 100105;
        guestRet.msg = response.message;
      }
      // The listener is notified before the event is reported.
      FreeLoginUserModule.this.notifyLoginResult(guestRet);
      FreeLoginUserModule.this.reportLoginEvent(guestRet, this.startTime);
    }
  }

  private class LoginHandler extends Handler
  {
    public LoginHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg)
    {
      if (msg.what == 1)
      {
        Logger.info("YSDK_FREE_LOGIN", "loginAsync");
        FreeLoginUserModule.this.loginAsync();
      }
    }
  }
}
