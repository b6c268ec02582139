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
          FreeLoginManager localFreeLoginManager = new FreeLoginManager();
          ModuleManager localModuleManager = ModuleManager.getInstance();
          if (localModuleManager != null)
          {
            Module localModule = localModuleManager.getModule("user_free_login");
            if ((localModule != null) && ((localModule instanceof UserModule)))
              localFreeLoginManager.userModule = ((UserModule)localModule);
          }
          instance = localFreeLoginManager;
        }
      }
    }
    return instance;
  }

  @Override
  public void OnLoginNotify(UserLoginRet paramUserLoginRet)
  {
    if (paramUserLoginRet != null && this.platform != null)
      paramUserLoginRet.platform = this.platform.val();
    if (this.listener != null)
      this.listener.OnLoginNotify(paramUserLoginRet);
  }

  @Override
  public void OnRelationNotify(UserRelationRet paramUserRelationRet)
  {
    if (this.listener != null)
      this.listener.OnRelationNotify(paramUserRelationRet);
  }

  @Override
  public void OnWakeupNotify(WakeupRet paramWakeupRet)
  {
    if (this.listener != null)
      this.listener.OnWakeupNotify(paramWakeupRet);
  }

  public void setPlatform(ePlatform paramePlatform)
  {
    this.platform = paramePlatform;
    if (this.userModule != null)
      this.userModule.login();
  }

  public void setListener(UserListener paramUserListener)
  {
    this.listener = paramUserListener;
    if (this.userModule != null)
      this.userModule.setUserListener(this);
  }

  public void setLoginInfo(String paramString)
  {
    this.loginInfo = paramString;
    if (!StringUtil.isEmpty(paramString))
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        this.cloudUserId = localJSONObject.optString("cloudUserID");
        this.cloudToken = localJSONObject.optString("cloudToken");
      }
      catch (JSONException localJSONException)
      {
        Logger.logException("sandbox", localJSONException);
        this.loginInfo = null;
        throw new IllegalArgumentException(localJSONException);
      }
    }
  }

  public void forwardLocalRecord(boolean paramBoolean)
  {
    if (this.userModule != null)
      this.userModule.loginWithLocalRecord(paramBoolean);
  }

  public boolean isLoginInfoValid(int paramInt)
  {
    return (!StringUtil.isEmpty(this.loginInfo)) && (paramInt != ePlatform.Guest.val());
  }

  public boolean onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (this.userModule != null)
      return this.userModule.onActivityResult(paramInt1, paramInt2, paramIntent);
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
    UserLoginRet localUserLoginRet;
    if ((this.userModule != null) && (this.platform != null))
    {
      localUserLoginRet = this.userModule.getLoginRecord();
      localUserLoginRet.platform = this.platform.val();
      // token type follows the platform: 3 for WX, 1 otherwise
      int i = 1;
      if (this.platform == ePlatform.WX)
        i = 3;
      localUserLoginRet.getTokenByType(6).type = i;
      return localUserLoginRet;
    }
    localUserLoginRet = new UserLoginRet();
    localUserLoginRet.ret = 1;
    localUserLoginRet.flag = 1005;
    return localUserLoginRet;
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
      return new JSONObject(this.loginInfo).optString("offerid");
    }
    catch (JSONException localJSONException)
    {
      Logger.logException("sandbox", localJSONException);
      return "";
    }
  }

  public String getCloudUserId()
  {
    return this.cloudUserId;
  }
}
