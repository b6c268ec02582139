/*
 * Process-wide singleton that stores the login info received from outside, pulls the cloud user id
 * and token out of it, and fronts the user module registered as "user_free_login". When that
 * module is absent, each call into it is skipped: onActivityResult returns false and
 * getLoginRecord returns a failure record. setListener registers the manager itself on the module,
 * so login results pass through OnLoginNotify, which stamps the chosen platform before forwarding
 * them. setPlatform starts the module's login, so the listener should be set first to catch the
 * result.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.UserModule;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeLoginManager
  implements UserListener
{
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance.
   */
  private static volatile FreeLoginManager instance = null;
  private UserListener listener;
  private String loginInfo;
  private String cloudToken;
  private String cloudUserId;
  private ePlatform platform;
  private UserModule userModule;

  private FreeLoginManager()
  {
  }

  public static FreeLoginManager getInstance()
  {
    if (instance == null)
    {
      synchronized (FreeLoginManager.class)
      {
        if (instance == null)
        {
          // The module lookup happens only here, so a module registered after the first
          // getInstance call is never picked up.
          FreeLoginManager manager = new FreeLoginManager();
          ModuleManager moduleManager = ModuleManager.getInstance();
          if (moduleManager != null)
          {
            Module module = moduleManager.getModule("user_free_login");
            if ((module != null) && ((module instanceof UserModule)))
              manager.userModule = ((UserModule)module);
          }
          instance = manager;
        }
      }
    }
    return instance;
  }

  @Override
  public void OnLoginNotify(UserLoginRet ret)
  {
    // ret.platform is overwritten only when a platform has been set; a null ret is still
    // forwarded.
    if (ret != null && this.platform != null)
      ret.platform = this.platform.val();
    if (this.listener != null)
      this.listener.OnLoginNotify(ret);
  }

  @Override
  public void OnRelationNotify(UserRelationRet ret)
  {
    if (this.listener != null)
      this.listener.OnRelationNotify(ret);
  }

  @Override
  public void OnWakeupNotify(WakeupRet ret)
  {
    if (this.listener != null)
      this.listener.OnWakeupNotify(ret);
  }

  public void setPlatform(ePlatform platform)
  {
    this.platform = platform;
    if (this.userModule != null)
      this.userModule.login();
  }

  public void setListener(UserListener listener)
  {
    this.listener = listener;
    if (this.userModule != null)
      this.userModule.setUserListener(this);
  }

  public void setLoginInfo(String loginInfo)
  {
    // The info is stored before parsing. On a JSON error it is reset to null and an
    // IllegalArgumentException is thrown, while the cloud id and token from any earlier call
    // remain. Empty or null input is kept without touching them.
    this.loginInfo = loginInfo;
    if (!StringUtil.isEmpty(loginInfo))
    {
      try
      {
        JSONObject json = new JSONObject(loginInfo);
        // Missing keys yield optString's default rather than an error.
        this.cloudUserId = json.optString("cloudUserID");
        this.cloudToken = json.optString("cloudToken");
      }
      catch (JSONException e)
      {
        Logger.logException("sandbox", e);
        this.loginInfo = null;
        throw new IllegalArgumentException(e);
      }
    }
  }

  public void forwardLocalRecord(boolean notify)
  {
    if (this.userModule != null)
      this.userModule.loginWithLocalRecord(notify);
  }

  public boolean isLoginInfoValid(int platform)
  {
    // Valid means non-empty info and a platform other than Guest; the JSON content is not checked
    // here.
    return (!StringUtil.isEmpty(this.loginInfo)) && (platform != ePlatform.Guest.val());
  }

  public boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (this.userModule != null)
      return this.userModule.onActivityResult(requestCode, resultCode, data);
    return false;
  }

  public void loginWithLaunchRecord()
  {
    if (this.userModule != null)
      this.userModule.loginWithLaunchRecord();
  }

  public void logout()
  {
    if (this.userModule != null)
      this.userModule.logout();
  }

  public UserLoginRet getLoginRecord()
  {
    UserLoginRet record;
    // Needs both a module and a platform chosen through setPlatform; otherwise a new record with
    // ret 1 and flag 1005 is returned.
    if ((this.userModule != null) && (this.platform != null))
    {
      record = this.userModule.getLoginRecord();
      record.platform = this.platform.val();
      // token type follows the platform: 3 for WX, 1 otherwise
      int tokenType = 1;
      if (this.platform == ePlatform.WX)
        tokenType = 3;
      // Relies on the record already holding a type-6 token, as FreeLoginUserModule.toUserLoginRet
      // adds. With WX, for example, that token's type becomes 3. With FreeLoginUserModule the
      // record is its cached object, so these changes stay on it.
      record.getTokenByType(6).type = tokenType;
      return record;
    }
    record = new UserLoginRet();
    record.ret = 1;
    record.flag = 1005;
    return record;
  }

  public String getCloudToken()
  {
    return this.cloudToken;
  }

  public String getLoginInfo()
  {
    return this.loginInfo;
  }

  public String getOfferId()
  {
    try
    {
      // The stored info is parsed again on every call; malformed info is logged and yields an
      // empty string.
      return new JSONObject(this.loginInfo).optString("offerid");
    }
    catch (JSONException e)
    {
      Logger.logException("sandbox", e);
      return "";
    }
  }

  public String getCloudUserId()
  {
    return this.cloudUserId;
  }
}
