package com.tencent.ysdk.module.AntiAddiction.impl.model;

import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * Stand-in for one dispatched login rule (not in the tree): the instruction, the real-name answer
 * it came with and the sign-in's callback.
 */
public class AntiAddictRecord {
    private final AntiAddictRet antiAddictRet;
    private final RealNameResponse realNameResponse;
    private final LoginAntiAddictCallBack callBack;

    public AntiAddictRecord(AntiAddictRet antiAddictRet, RealNameResponse realNameResponse,
                            LoginAntiAddictCallBack callBack) {
        this.antiAddictRet = antiAddictRet;
        this.realNameResponse = realNameResponse;
        this.callBack = callBack;
    }

    public AntiAddictRet getAntiAddictRet() {
        return antiAddictRet;
    }

    public RealNameResponse getRealNameResponse() {
        return realNameResponse;
    }

    public LoginAntiAddictCallBack getCallBack() {
        return callBack;
    }
}
