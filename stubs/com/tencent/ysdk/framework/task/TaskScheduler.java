package com.tencent.ysdk.framework.task;

import com.tencent.ysdk.libware.thread.ThreadManager;

/**
 * Stand-in for the SDK's background task runner (not in the tree): runs each task on the SDK's
 * worker pool.
 */
public class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void schedule(Runnable task) {
        ThreadManager.getInstance().submit(task);
    }

    public void submit(Runnable task) {
        schedule(task);
    }
}
