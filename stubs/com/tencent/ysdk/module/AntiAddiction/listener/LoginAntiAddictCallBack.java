package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * Stand-in for the sign-in's side of the login rules (not in the tree): what the anti-addiction
 * module tells the sign-in when it applies the rules given at a sign-in.
 */
public interface LoginAntiAddictCallBack {
    /** The account plays as a visitor. */
    void onVisitorLogin();

    /** The account must register its real name; the real-name page opens. */
    void onRegisterRealName();

    /** A login limit applies to the account. */
    void onExecuteInstruction(AntiAddictRet ret);

    /** The page asks the sign-in to go on, with the account's real-name status. */
    void onRequestLogin(int realNameAuthStatus);
}
