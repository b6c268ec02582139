package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.task.Task;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.module.user.UserApi;

/**
 * Stand-in for the SDK's per-session user task (not in the tree). On each tick, while a user is
 * signed in, it keeps the game-time report (GameTimeReporter, "YSDKDuration") running: the
 * lifecycle tracker removes that report when the app goes to the background and adds this task
 * again when the app comes back.
 */
public class UserTipsTask extends Task {
    public static final String TASK_ID = "YSDKUserTips";

    public UserTipsTask() {
        super(TASK_ID);
    }

    @Override
    public void execute() {
        TaskManager manager = TaskManager.getInstance();
        if (UserApi.getInstance().getLoginRecord().flag == 0 && manager.getTask("YSDKDuration") == null) {
            manager.addTask(new GameTimeReporter());
        }
    }
}
