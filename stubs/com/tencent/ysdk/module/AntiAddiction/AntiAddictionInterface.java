package com.tencent.ysdk.module.AntiAddiction;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.json.JSONObject;

/**
 * Stand-in for the contract of the "antiAddiction" module (not in the tree), as AntiAddictionApi
 * calls it and AntiAddictModule implements it.
 */
public interface AntiAddictionInterface {
    void setAntiAddictionListener(AntiAddictListener listener);

    void setRegisterWindowClose(AntiRegisterWindowCloseListener listener);

    void setLogEnable(boolean enabled);

    boolean setGameStart();

    boolean setGameEnd();

    void reportExecute(AntiAddictRet ret, long time);

    boolean isVisitorState();

    void queryCertification(QueryCertificationCallback callback);

    void setGameBackground();

    void resetGameStartFromBackground();

    boolean checkAntiAddictionLoginRules(JSONObject antiAddictionJson, JSONObject realNameRegisterJson,
                                         LoginAntiAddictCallBack callBack, boolean isWaku);

    void printLogInDebug(String msg);

    int getGameDuration();

    void onRegisterWindowClose();

    void registerRealName();

    void setVisitorState(boolean visitor);

    void visitorLogin();
}
