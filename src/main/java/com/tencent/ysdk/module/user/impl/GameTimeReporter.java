/*
 * Reports how long the game has run, as a task named "YSDKDuration". When executed, it measures
 * the seconds since it was built and classes the session as type 1 or 5. It then sends an event
 * tagged with the current login record's platform and open id.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.task.Task;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;

public class GameTimeReporter extends Task {
    private long gameDuration;
    private int gameType;
    private long startTime;

    public GameTimeReporter() {
        super("YSDKDuration");
        this.gameDuration = 0;
        // Kept in whole seconds, so it can be subtracted directly in execute. It is also sent
        // unchanged as localTime.
        this.startTime = System.currentTimeMillis() / 1000;
        this.gameType = 1;
    }

    @Override
    public int getTaskType() {
        // Returns 1 until execute runs. After that it reflects the type from the latest execute
        // call.
        return this.gameType;
    }

    @Override
    protected int getPriority() {
        return 1;
    }

    @Override
    public void execute() {
        // Seconds since this reporter was created; below ten minutes keeps type 1, otherwise type 5.
        this.gameDuration = System.currentTimeMillis() / 1000 - this.startTime;
        if(this.gameDuration < 600) {
            this.gameType = 1;
        }
        else {
            this.gameType = 5;
        }

        Logger.info("YSDKDuration", "Game time Duration :" + this.gameDuration);
        HashMap params = new HashMap();
        params.put("gameType", String.valueOf(this.gameType));
        params.put("gameTime", String.valueOf(this.gameDuration));
        params.put("localTime", String.valueOf(this.startTime));
        // Uses the form of getLoginRecord that does not need onResume. With no user module, the
        // event carries the None platform and an empty open_id.
        UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
        ErrorReporter.reportUserEvent("YSDK_Game_GameTime", 0, "", loginRecord.platform, loginRecord.open_id, params, System.currentTimeMillis(), false);
    }
}
