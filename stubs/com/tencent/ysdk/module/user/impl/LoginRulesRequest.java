package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Stand-in for the sign-in's check of an account's login rules with the SDK's server (not in the
 * tree): after a sign-in, GET YSDK_URL + /hope/loginRules with the account's signed query. The
 * answer {ret, antiAddiction, realNameRegister, waku} goes to the anti-addiction module, which
 * applies the rules (login limits, the real-name and visitor pages); waku is true for a trial
 * account. What the module tells the sign-in back is logged.
 */
public class LoginRulesRequest extends BaseRequest implements LoginAntiAddictCallBack {
    public static final String PATH = "/hope/loginRules";
    private static final String TAG = "YSDK_USER";
    private final UserLoginRet account;

    public LoginRulesRequest(UserLoginRet account) {
        super(PATH);
        this.account = account;
    }

    @Override
    protected String getRequestUrl() {
        try {
            return getFullUrl() + "?" + buildQuery(ePlatform.getEnum(account.platform), account.open_id);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onJsonResponse(int ret, SafeJsonObject json) {
        if (ret != 0) {
            Logger.error(TAG, "login rules: ret=" + ret);
            return;
        }
        AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(json.optJSONObject("antiAddiction"),
                json.optJSONObject("realNameRegister"), this, json.optBoolean("waku"));
    }

    @Override
    protected void onTextResponse(int ret, String body) {
        Logger.error(TAG, "login rules failed " + ret + ": " + body);
    }

    @Override
    public void onVisitorLogin() {
        Logger.info(TAG, "login rules: visitor " + account.open_id);
    }

    @Override
    public void onRegisterRealName() {
        Logger.info(TAG, "login rules: real name to register " + account.open_id);
    }

    @Override
    public void onExecuteInstruction(AntiAddictRet ret) {
        Logger.info(TAG, "login rules: limit " + ret.ruleFamily + " " + account.open_id);
    }

    @Override
    public void onRequestLogin(int realNameAuthStatus) {
        Logger.info(TAG, "login rules: go on, real-name status " + realNameAuthStatus + " " + account.open_id);
    }
}
