/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a task for its thread pools
 * (both ExecutorManagers), which runs runTask() and carries an id for the log.
 */
package com.anythink.core.executor;

public abstract class ExecutorTask implements Runnable {
    private int threadId;

    public abstract void runTask();

    @Override
    public final void run() {
        runTask();
    }

    public final void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public final int getThreadId() {
        return threadId;
    }
}
