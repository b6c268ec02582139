/*
 * Periodic task that reports play time for anti-addiction checks. Each run measures the seconds
 * since the last report, capped at 300, and resets the start mark. It then builds request
 * parameters from the current login record and the visitor flag and submits a JudgeTimingRequest,
 * which passes the server's answer to the given callback.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.TaskScheduler;
import com.tencent.ysdk.framework.task.Task;
import com.tencent.ysdk.module.AntiAddiction.impl.http.request.JudgeTimingRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.http.param.RequestParams;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 游戏时长上报任务
 */
public class GameDurationReporter extends Task {

    /**
     * Start of the current measuring window in whole epoch seconds. It is first set at
     * construction, so the first report counts from then.
     */
    private long startTime = System.currentTimeMillis() / 1000;
    private AntiAddictModule.LimitCallback callback;
    private boolean visitor;


    public GameDurationReporter(AntiAddictModule.LimitCallback callback, boolean visitor) {
        super("YSDKGameDuration");
        this.callback = callback;
        this.visitor = visitor;
    }

    @Override
    public int getPeriod() {
        //上报频率
        return 5;
    }

    @Override
    protected int getDelay() {
        return 0;
    }

    //执行任务
    @Override
    public void execute() {
        int gameDuration = getElapsedSeconds();
        // The mark is reset right after measuring, so the next report covers only the time since
        // this one. Time above the cap is dropped, not carried over.
        startTime = System.currentTimeMillis() / 1000;

        UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();

        RequestParams params = new RequestParams();
        //游戏事实行为类型
        params.factType = 12;
        params.platform = ePlatform.getEnum(userLoginRet.platform);
        //角色所属用户open_id
        params.openId = userLoginRet.open_id;
        //本次游戏时长，单位是秒
        params.duration = gameDuration;
        // 是否游客玩游戏
        params.visitorSwitch = (visitor ? 1 : 0);
        JudgeTimingRequest request = new JudgeTimingRequest(params, callback);
        TaskScheduler.getInstance().submit(request);

    }

    //计算自上次上报以来的时长，如果大于5分钟就改成5分钟，其他不变
    public int getElapsedSeconds() {
        // Example: a start of 1000 and a current time of 1420 give 420, which the next line caps
        // to 300.
        int gameDuration = (int) (System.currentTimeMillis() / 1000 - startTime);
        gameDuration = gameDuration >= 5 * 60 ? 5 * 60 : gameDuration; // 对游戏时长进行限制
        return gameDuration;
    }

}
