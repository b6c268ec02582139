package com.tencent.ysdk.module.AntiAddiction;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;

import org.json.JSONObject;

/**
 * Stand-in for the facade of the "antiAddiction" module (not in the tree). Each call goes to the
 * module registered under that name; without one it does nothing and answers false.
 */
public class AntiAddictionApi {
    private static final AntiAddictionApi instance = new AntiAddictionApi();

    public static AntiAddictionApi getInstance() {
        return instance;
    }

    private AntiAddictionInterface module() {
        Module module = ModuleManager.getInstance().getModule("antiAddiction");
        return module instanceof AntiAddictionInterface ? (AntiAddictionInterface) module : null;
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionInterface module = module();
        if (module != null) module.setAntiAddictionListener(listener);
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        AntiAddictionInterface module = module();
        if (module != null) module.setRegisterWindowClose(listener);
    }

    public void setLogEnable(boolean enabled) {
        AntiAddictionInterface module = module();
        if (module != null) module.setLogEnable(enabled);
    }

    public boolean setGameStart() {
        AntiAddictionInterface module = module();
        return module != null && module.setGameStart();
    }

    public boolean setGameEnd() {
        AntiAddictionInterface module = module();
        return module != null && module.setGameEnd();
    }

    public void reportExecute(AntiAddictRet ret, long time) {
        AntiAddictionInterface module = module();
        if (module != null) module.reportExecute(ret, time);
    }

    public boolean isVisitorState() {
        AntiAddictionInterface module = module();
        return module != null && module.isVisitorState();
    }

    public void queryCertification(QueryCertificationCallback callback) {
        AntiAddictionInterface module = module();
        if (module != null) module.queryCertification(callback);
    }

    public void setGameBackground() {
        AntiAddictionInterface module = module();
        if (module != null) module.setGameBackground();
    }

    public void resetGameStartFromBackground() {
        AntiAddictionInterface module = module();
        if (module != null) module.resetGameStartFromBackground();
    }

    /**
     * The rules a sign-in brings: see AntiAddictModule.checkAntiAddictionLoginRules.
     */
    public boolean checkAntiAddictionLoginRules(JSONObject antiAddictionJson, JSONObject realNameRegisterJson,
                                                LoginAntiAddictCallBack callBack, boolean isWaku) {
        AntiAddictionInterface module = module();
        return module != null
                && module.checkAntiAddictionLoginRules(antiAddictionJson, realNameRegisterJson, callBack, isWaku);
    }

    public void visitorLogin() {
        AntiAddictionInterface module = module();
        if (module != null) module.visitorLogin();
    }

    public void registerRealName() {
        AntiAddictionInterface module = module();
        if (module != null) module.registerRealName();
    }
}
