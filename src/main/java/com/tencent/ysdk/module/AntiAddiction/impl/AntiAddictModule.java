/*
 * Applies anti-addiction rules for the logged-in user. It turns the server's login rule JSON into
 * one result per instruction, tells the game's login callback at once, and posts messages to an
 * AntiAddictHandler on the main looper for opening pages and notifying listeners. It also times
 * play sessions: setGameStart, setGameBackground, resetGameStartFromBackground and setGameEnd send
 * timing requests and add or remove a duration task in the shared task manager, and the presence
 * of that task is what marks timing as running. init must run before any method that posts to
 * handler, and the switch it reads gates rule checks and game start. gameStarted, visitorState and
 * enableLog are static, so every instance shares them.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.ActivityLifecycleTracker;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.Callback;
import com.tencent.ysdk.framework.request.TaskScheduler;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.framework.web.browser.WebBrowser;
import com.tencent.ysdk.framework.web.launcher.WebViewLauncher;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionInterface;
import com.tencent.ysdk.module.AntiAddiction.impl.net.request.ExecuteReportRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.net.request.QueryCertificationRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.net.params.ExecuteReportParams;
import com.tencent.ysdk.module.AntiAddiction.impl.http.param.RequestParams;
import com.tencent.ysdk.module.AntiAddiction.impl.http.request.JudgeTimingRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.http.response.JudgeTimingResponse;
import com.tencent.ysdk.module.AntiAddiction.impl.model.AntiAddictRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.model.AntiAddictResponse;
import com.tencent.ysdk.module.AntiAddiction.impl.model.InstructionModel;
import com.tencent.ysdk.module.AntiAddiction.impl.model.RealNameResponse;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AntiAddictModule extends Module implements AntiAddictionInterface {
    /**
     * Set by setLogEnable; while false, printLogInDebug writes nothing.
     */
    private static boolean enableLog;
    //游戏已经启动
    private static boolean gameStarted;
    //是否游客模式
    private static boolean visitorState;
    /**
     * Created in init; null until then.
     */
    private Handler handler;

    /**
     * 防沉迷广播定向监听
     */
    AntiAddictListener antiAddictListener;
    /**
     * Read by the handler for code 5; may be null.
     */
    AntiRegisterWindowCloseListener registerWindowCloseListener;
    /**
     * Last duration from a code-0 timing response; 0 until one arrives.
     */
    private int gameDuration;
    /**
     * Overwritten by dispatchRule for every instruction, so after several it holds the last;
     * registerRealName and visitorLogin reuse it.
     */
    private AntiAddictRecord pendingRecord;
    /**
     * Read from config in init; while false, checkAntiAddictionLoginRules and setGameStart refuse.
     */
    private boolean switchEnabled = false;

    /**
     * 异步上报统计数据
     */
    private void reportStat(long reportTime, String statUrl, HashMap params) {
        // Runs on the shared thread pool so the caller is not blocked; reportTime here is the open
        // duration measured by openWebView.
        ThreadManager.getInstance().submit(new ReportRunnable(this, statUrl, reportTime, params));
    }

    /**
     * 打开Webview，并上报打开耗时
     *
     * @param realNameCallback 只在实名认证使用，不是实名认证则参数传null即可。
     */
    void openWebView(String url, HashMap params, WebBrowser.PageCallback realNameCallback) {
        // The measured time covers only the launcher call: a start at 1000 ms and a return at 1040
        // ms reports 40 ms with the same url and params.
        long start = System.currentTimeMillis();
        WebViewLauncher.open(SdkManager.getInstance().getAppContext(),
                url, null, 2, params, realNameCallback);
        reportStat(System.currentTimeMillis() - start, url, params);
    }

    UserLoginRet getLoginRecord() {
        return UserApi.getInstance().getLoginRecord();
    }

    /**
     * Stores the result as pendingRecord, then picks a path. With isWaku, only xg_smrz with
     * realNameAuthStatus 1 and waku_realname_status 0 enters visitor state and posts code 4; other
     * xg_smrz cases post code 5, and other families are dropped. Without isWaku, xg_smrz posts
     * code 1 with the record, and every other family posts code 2 with the result itself.
     */
    void dispatchRule(AntiAddictRet antiAddictRet, RealNameResponse realNameResponse,
        LoginAntiAddictCallBack antiAddictCallBack, boolean isWaku) {
        Message msg;
        AntiAddictRecord record =
                new AntiAddictRecord(antiAddictRet, realNameResponse, antiAddictCallBack);
        pendingRecord = record;

        if (isWaku) {//体验号防沉迷
            if (antiAddictRet.ruleFamily.equals("xg_smrz")) {
                if (realNameResponse.realNameAuthStatus == 1
                        && realNameResponse.waku_realname_status == 0) {
                    setVisitorState(true);
                    // The login callback is told synchronously on the calling thread, before the
                    // handler shows anything on the main looper.
                    antiAddictCallBack.onVisitorLogin();
                    msg = Message.obtain();
                    msg.what = 4;
                } else {
                    onRegisterWindowClose();
                    return;
                }
            } else {
                return;
            }
        } else {
            switch (antiAddictRet.ruleFamily) {
                case "xg_smrz"://注册规则是有默认打开网页
                    antiAddictCallBack.onRegisterRealName();
                    printLogInDebug("user need register real name");

                    msg = Message.obtain();
                    msg.what = 1;
                    break;
                default://其他规则通知登录限制
                    antiAddictCallBack.onExecuteInstruction(antiAddictRet);
                    printLogInDebug("user has login anti-addict limit");
                    msg = Message.obtain();
                    msg.what = 2;
                    // Code 2 carries the AntiAddictRet rather than the record, since the handler
                    // only forwards it to the listener.
                    msg.obj = antiAddictRet;
                    handler.sendMessage(msg);
                    return;
            }
        }
        // Reached only by the two paths that set msg, codes 4 and 1, and both carry the full
        // record.
        msg.obj = record;
        handler.sendMessage(msg);
    }

    TaskScheduler getWebRequester() {
        return TaskScheduler.getInstance();
    }

    TaskManager getTaskManager() {
        return TaskManager.getInstance();
    }

    public AntiAddictModule() {
        name = "antiAddiction";
    }

    @Override
    public boolean checkAntiAddictionLoginRules(JSONObject antiAddictionJson,
            JSONObject realNameRegisterJson,
            LoginAntiAddictCallBack loginAntiAddictCallBack, boolean isWaku) {
        // With the switch off, visitor state is cleared and false tells the caller no rule
        // applied.
        if (!switchEnabled) {
            setVisitorState(false);
            return false;
        }

        AntiAddictResponse antiAddictResponse = new AntiAddictResponse(antiAddictionJson);
        if (antiAddictResponse.code != -1) {//没有报错
            if (antiAddictResponse.instructions != null && antiAddictResponse.instructions.size() > 0) {//有实际规则
                // The real-name JSON is parsed once and shared by every dispatched instruction.
                RealNameResponse response = new RealNameResponse(realNameRegisterJson);
                // Instructions are dispatched in order, so several may post several messages; an
                // error code or an empty list falls through to clear visitor state and return
                // false.
                for (InstructionModel instruction : (List<InstructionModel>) antiAddictResponse.instructions) {
                    AntiAddictRet antiAddictRet =
                            new AntiAddictRet(instruction, antiAddictResponse.commonInfo);
                    dispatchRule(antiAddictRet, response, loginAntiAddictCallBack, isWaku);
                }
                return true;
            }
        }
        setVisitorState(false);
        return false;
    }

    @Override
    public void printLogInDebug(String msg) {
        if (enableLog) {
            Log.d("YSDK_AntiAddiction", msg);
        }
    }

    boolean hasGameDurationCache() {
        // The timing methods treat the presence of this task under the key as timing being active.
        return getTaskManager().getTask("YSDKGameDuration") instanceof GameDurationReporter;
    }

    /**
     * 获取服务器返回的游戏时长
     */
    @Override
    public int getGameDuration() {
        return gameDuration;
    }

    @Override
    public void init() {
        super.init();
        // A missing config value falls back to false.
        switchEnabled = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false);
        // Must exist before any rule dispatch, close notice, registerRealName or timing callback
        // posts to it.
        handler = new AntiAddictHandler(this, Looper.getMainLooper());
    }

    @Override
    public boolean isVisitorState() {
        return visitorState;
    }

    @Override
    public void onRegisterWindowClose() {
        // Posted rather than called directly so the close listener runs on the main looper.
        Message msg = Message.obtain();
        msg.what = 5;
        handler.sendMessage(msg);
    }

    @Override
    public void queryCertification(QueryCertificationCallback callback) {
        // A null callback returns before any request is sent.
        if (callback == null) {
            return;
        }
        // The login record is copied into a fresh object, and its login type, platform, open id
        // and token go into the request; the adapter passes the response on to callback.
        UserLoginRet ret = new UserLoginRet();
        UserApi.getInstance().getLoginRecord(ret);

        QueryCertificationRequest certificationRequest =
                new QueryCertificationRequest(ret.getLoginType(), ret.platform, ret.open_id,
                        ret.getAccessToken(), new CertificationCallbackAdapter(this, callback));

        getWebRequester().sendRequest(certificationRequest);
    }

    @Override
    public void registerRealName() {
        // Re-posts code 1 with the last dispatched record, reopening the real-name page; does
        // nothing before any dispatch.
        if (pendingRecord != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = pendingRecord;
            handler.sendMessage(msg);
        }
    }

    /**
     * 上报已经执行的防沉迷指令
     */
    @Override
    public void reportExecute(AntiAddictRet antiAddictRet, long startTime) {
        // A null result sends nothing.
        if (antiAddictRet != null) {
            ExecuteReportParams executeParams = new ExecuteReportParams();
            executeParams.traceId = antiAddictRet.getTraceId();
            // Converted to whole seconds, e.g. 12345678 ms becomes 12345.
            executeParams.executeTime = (int) (startTime / 1000);
            executeParams.ruleName = antiAddictRet.getTraceRuleName();
            final UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            executeParams.openId = userLoginRet.open_id;
            executeParams.platform = ePlatform.getEnum(userLoginRet.platform);
            ExecuteReportRequest request = new ExecuteReportRequest(executeParams);
            getWebRequester().sendRequest(request);


            //防沉迷执行指令统计
            Map dimen = new HashMap();
            // After the server report, the same rule family, rule name and trace id are also sent
            // as a statistics event stamped with startTime.
            dimen.put("antiAddcitRuleFamily", antiAddictRet.ruleFamily);
            dimen.put("antiAddcitRuleName", antiAddictRet.getTraceRuleName());
            dimen.put("antiAddcitTraceId", antiAddictRet.getTraceId());

            ErrorReporter.reportEvent("YSDK_Anti_Addiction", 0,
                    "execute antiaddic instruction", dimen, startTime, true);
        }
    }

    /**
     * 游戏切换到前台时，需要调用该函数，重新开始统计时间
     */
    @Override
    public void resetGameStartFromBackground() {
        if (gameStarted) {//游戏中
            printLogInDebug("resetGameStartFromBackground");

            UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
            boolean hasCache = hasGameDurationCache();
            // If the duration task is still present, timing is already running and nothing is
            // sent.
            if (hasCache) {//已在计时，这里什么都不做
                return;
            } else {
                RequestParams requestParams = new RequestParams();
                // Same factType that setGameStart sends for its start request.
                requestParams.factType = 11;
                requestParams.platform = ePlatform.getEnum(loginRecord.platform);
                requestParams.openId = loginRecord.open_id;
                requestParams.visitorSwitch = visitorState ? 1 : 0;

                LimitCallback callback = new LimitCallback();
                // No callback here, so this response neither updates gameDuration nor posts limit
                // notices; the LimitCallback goes only to the new duration task.
                JudgeTimingRequest request = new JudgeTimingRequest(requestParams, null);//开始就不传callback了
                getWebRequester().sendRequest(request);

                getTaskManager().addTask(
                        new GameDurationReporter(callback, visitorState)); //启动计时任务
            }
        }
    }

    @Override
    protected void selfCheck() {
        super.selfCheck();
    }

    /**
     * 设置防沉迷通知的监听器
     *
     * @param broadcastListener 监听器
     */
    @Override
    public void setAntiAddictionListener(AntiAddictListener broadcastListener) {
        antiAddictListener = broadcastListener;
    }

    /**
     * 当游戏切换到后台时，需要调用该函数，暂停统计时间
     */
    @Override
    public void setGameBackground() {
        if (gameStarted) {//游戏中才需要暂停
            printLogInDebug("setGameBackground");
            // Without a running task nothing is reported, so a second background call without a
            // resume in between sends nothing.
            if (hasGameDurationCache()) {
                GameDurationReporter gameDurationReporter =
                        (GameDurationReporter) getTaskManager().getTask(
                                "YSDKGameDuration");
                // Elapsed seconds are read before the task is removed, then sent with factType 13,
                // the value setGameEnd also uses.
                int duration = gameDurationReporter.getElapsedSeconds();
                getTaskManager().removeTask("YSDKGameDuration");

                UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
                //游戏进入后台接口
                RequestParams requestParams = new RequestParams();
                requestParams.factType = 13;
                requestParams.platform = ePlatform.getEnum(loginRecord.platform);
                requestParams.openId = loginRecord.open_id;
                requestParams.duration = duration;
                requestParams.visitorSwitch = visitorState ? 1 : 0;

                JudgeTimingRequest request = new JudgeTimingRequest(requestParams, null);
                getWebRequester().sendRequest(request);
            }
        }
    }

    /**
     * 游戏的一局结束时，需要调用该函数，停止统计时间
     */
    @Override
    public boolean setGameEnd() {
        String debugMsg;
        // Fails unless a game was started and the user has an open id. gameStarted is cleared
        // before the task check, so a started game with no running task still ends but returns
        // false.
        if (!gameStarted) {
            debugMsg = "setGameEnd false: 未设置游戏开始，无法设置游戏结束";
        } else {
            UserLoginRet loginRecord = getLoginRecord();
            if (TextUtils.isEmpty(loginRecord.open_id)) {
                debugMsg = "setGameEnd false: 用户未登录，无法设置游戏结束";
            } else {//OK
                gameStarted = false;

                if (hasGameDurationCache()) {
                    GameDurationReporter gameDurationReporter =
                            (GameDurationReporter) getTaskManager().getTask(
                                    "YSDKGameDuration");
                    int duration = gameDurationReporter.getElapsedSeconds();
                    getTaskManager().removeTask("YSDKGameDuration");

                    RequestParams requestParams = new RequestParams();
                    requestParams.factType = 13;
                    requestParams.platform = ePlatform.getEnum(loginRecord.platform);
                    requestParams.openId = loginRecord.open_id;
                    requestParams.duration = duration;
                    requestParams.visitorSwitch = visitorState ? 1 : 0;

                    LimitCallback callback = new LimitCallback();
                    // Unlike the background report, this one passes a LimitCallback, so the
                    // response can update gameDuration and post time-limit notices.
                    JudgeTimingRequest request = new JudgeTimingRequest(requestParams, callback);
                    getWebRequester().sendRequest(request);
                    debugMsg = "setGameEnd: success";
                    printLogInDebug(debugMsg);
                    return true;
                } else {
                    printLogInDebug("setGameEnd false: 任务未开始，无需设置游戏结束");
                    debugMsg = "setGameEnd false: 设置游戏结束失败";
                }
            }
        }

        printLogInDebug(debugMsg);
        return false;
    }

    /**
     * 游戏对局开始时，需要调用该函数，开始统计时间
     */
    @Override
    public boolean setGameStart() {
        String debugMsg;
        // Requires the switch, an open id and the app in the foreground, checked in that order;
        // the first failing check picks the logged message.
        if (!switchEnabled) {
            debugMsg = "setGameStart false: 未开启实名认证开关";
        } else {
            UserLoginRet loginRecord = getLoginRecord();
            if (TextUtils.isEmpty(loginRecord.open_id)) {
                debugMsg = "setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用";
            } else if (!ActivityLifecycleTracker.isAppInForeground()) {
                debugMsg = "setGameStart false: 当前应用不在前台，无法设置游戏开始";
            } else {
                // Set even when timing is already running, a case that returns false.
                gameStarted = true;
                if (!hasGameDurationCache()) {
                    debugMsg = "setGameStart: success";
                    printLogInDebug(debugMsg);

                    //游戏开始接口
                    RequestParams requestParams = new RequestParams();
                    requestParams.factType = 11;
                    requestParams.platform = ePlatform.getEnum(loginRecord.platform);
                    requestParams.openId = loginRecord.open_id;
                    requestParams.visitorSwitch = visitorState ? 1 : 0;
                    LimitCallback callback = new LimitCallback();
                    JudgeTimingRequest request = new JudgeTimingRequest(requestParams, callback);
                    getWebRequester().sendRequest(request);

                    //缓存时长任务
                    getTaskManager().addTask(new GameDurationReporter(callback,
                            visitorState)); //启动计时任务
                    return true;
                } else {
                    debugMsg =
                            "setGameStart false: 游戏已调用开始，无需再次调用，如果想结束时长统计，请调用setGameEnd()";
                }
            }
        }
        printLogInDebug(debugMsg);
        return false;
    }

    @Override
    public void setLogEnable(boolean enabled) {
        enableLog = enabled;
    }

    @Override
    public void setRegisterWindowClose(AntiRegisterWindowCloseListener listener) {
        registerWindowCloseListener = listener;
    }

    @Override
    public void setVisitorState(boolean isWakuState) {
        // Static, so the value is shared and carries into every later timing request.
        visitorState = isWakuState;
    }

    @Override
    public void visitorLogin() {
        // Passes the last dispatched record's realNameAuthStatus to onRequestLogin; does nothing
        // before a dispatch or without a callback.
        if (pendingRecord != null) {
            LoginAntiAddictCallBack loginAntiAddictCallBack = pendingRecord.getCallBack();
            int retCode = pendingRecord.getRealNameResponse().realNameAuthStatus;
            if (loginAntiAddictCallBack != null) {
                loginAntiAddictCallBack.onRequestLogin(retCode);
            }
        }
    }

    //防沉迷游戏时长请求的回调
    class LimitCallback implements Callback {
        /**
         * Only code-0 responses are used: the duration is stored, and each instruction is posted
         * as code 3, which the handler forwards to onTimeLimitNotify.
         */
        public void onLimitReport(JudgeTimingResponse response) {
            if (response.code == 0) {
                gameDuration = response.getGameDuration();//纳入管理防沉迷的游戏时长统计

                if (response.getInstructions() != null && response.getInstructions().size() > 0) {
                    for (InstructionModel instruction : (List<InstructionModel>) response.getInstructions()) {
                        printLogInDebug("user has time anti-addict limit");
                        AntiAddictRet antiAddictRet =
                                new AntiAddictRet(instruction, response.getCommonInfo());
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = antiAddictRet;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void onResponse(Object response) {
            // The cast throws ClassCastException if the response is not a JudgeTimingResponse.
            onLimitReport((JudgeTimingResponse) response);
        }
    }
}
