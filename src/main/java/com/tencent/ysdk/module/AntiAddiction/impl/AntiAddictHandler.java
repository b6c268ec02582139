/*
 * Runs anti-addiction UI and listener work on the looper it is given; the module passes the main
 * looper. It switches on msg.what codes: 1 opens the real-name web page, 2 and 3 forward a result
 * to the module's listener, 4 handles visitor login, 6 opens a guide page and 5 tells the
 * window-close listener. It reads the module's listener fields when the message is handled, not
 * when it was posted. Four of the six branches catch Throwable and report it through
 * ErrorReporter.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ysdk.module.AntiAddiction.impl.model.AntiAddictRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.model.AntiAddictResponse;
import com.tencent.ysdk.module.AntiAddiction.impl.model.InstructionModel;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.stat.ErrorReporter;

import java.util.HashMap;
import java.util.List;

class AntiAddictHandler extends Handler {
    /**
     * Owning module; its listener fields, openWebView and reportExecute are used from here.
     */
    final AntiAddictModule module;

    AntiAddictHandler(AntiAddictModule module, Looper mainLooper) {
        super(mainLooper);
        this.module = module;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:// 定时达到广播
                try {
                    // The instanceof check also rejects a null obj; a missing listener makes the
                    // message a no-op.
                    if (msg.obj instanceof AntiAddictRet && module.antiAddictListener != null) {
                        module.antiAddictListener.onTimeLimitNotify((AntiAddictRet) msg.obj);
                    }
                } catch (Throwable t) {
                    ErrorReporter.reportException(null, t);
                }
                break;
            case 2:// 登录限制广播
                try {
                    if (msg.obj instanceof AntiAddictRet && module.antiAddictListener != null) {
                        module.antiAddictListener.onLoginLimitNotify((AntiAddictRet) msg.obj);
                    }
                } catch (Throwable t) {
                    ErrorReporter.reportException(null, t);
                }
                break;
            case 1:
                // Code 1 is posted by dispatchRule for the registration rule and by
                // registerRealName with the pending record; any other obj is ignored.
                if (msg.obj instanceof AntiAddictRecord) {
                    AntiAddictRecord record = (AntiAddictRecord) msg.obj;

                    AntiAddictRet ret = record.getAntiAddictRet();
                    LoginAntiAddictCallBack antiAddictCallBack = record.getCallBack();
                    // The real-name status travels with the login callback into RealNameCallback,
                    // which receives the page events.
                    int loginRetCode = record.getRealNameResponse().realNameAuthStatus;

                    HashMap params = new HashMap();
                    params.put("webview_outer_close", "false");
                    //实名认证弹窗大小（竖屏）
                    params.put("webview_portrait_height", "95");
                    params.put("webview_portrait_width", "95");
                    //实名认证弹窗大小（横屏）
                    params.put("webview_landscape_height", "95");
                    params.put("webview_landscape_width", "80");

                    params.put("pushId", "YSDKRealNameRegister");
                    // After the page is opened, reportExecute is called with the current time, so
                    // the reported time is when the page opened, not when the rule arrived.
                    module.openWebView(ret.url, params, new RealNameCallback(this,
                            antiAddictCallBack, loginRetCode));
                    module.reportExecute(ret, System.currentTimeMillis());
                }
                break;
            case 4:
                try {
                    // Code 4 is posted by dispatchRule in its isWaku branch, after visitor state
                    // has been set.
                    if (msg.obj instanceof AntiAddictRecord) {
                        AntiAddictRecord record = (AntiAddictRecord) msg.obj;
                        String url = record.getRealNameResponse().visitorUrl;
                        AntiAddictResponse response = record.getRealNameResponse().antiAddictResponse;
                        // If the embedded anti-addiction response has no -1 code and at least one
                        // instruction, each instruction goes to the listener as a login limit and
                        // the visitor page is not opened.
                        if (response != null && response.code != -1 && response.instructions != null
                                && response.instructions.size() > 0) {
                            for (InstructionModel instruction : (List<InstructionModel>) response.instructions) {
                                AntiAddictRet antiAddictRet =
                                        new AntiAddictRet(instruction, response.commonInfo);
                                module.antiAddictListener.onLoginLimitNotify(antiAddictRet);
                            }
                            return;
                        }
                        // Otherwise the visitor page opens only when visitorUrl is non-empty, with
                        // no page callback.
                        if (!TextUtils.isEmpty(url)) {
                            HashMap params = new HashMap();
                            params.put("webview_outer_close", "false");
                            params.put("pushId", "YSDKVisitorWindow");
                            params.put("webview_showed_delay", "true");
                            module.openWebView(url, params, null);
                        }
                    }
                } catch (Throwable t) {
                    ErrorReporter.reportException(null, t);
                }
                break;
            //体验用户引导页面弹窗
            case 6:
                if (msg.obj instanceof AntiAddictRecord) {
                    AntiAddictRecord record = (AntiAddictRecord) msg.obj;
                    String guideUrl = record.getRealNameResponse().guideUrl;
                    // An empty guide URL ends handling with nothing opened.
                    if (TextUtils.isEmpty(guideUrl)) {
                        return;
                    }
                    HashMap params = new HashMap();
                    params.put("webview_outer_close", "false");
                    params.put("pushId", "YSDKVisitorGuideWindow");
                    module.openWebView(guideUrl, params, null);
                }
                break;
            case 5:// 注册弹窗被用户关闭
                try {
                    // Code 5 is posted by the module's onRegisterWindowClose, which dispatchRule
                    // also calls when an isWaku registration rule does not qualify for visitor
                    // login.
                    if (module.registerWindowCloseListener != null) {
                        module.registerWindowCloseListener.onWindowClose();
                    }
                } catch (Throwable t) {
                    ErrorReporter.reportException(null, t);
                }
                break;
            default:
                break;
        }
    }

}
