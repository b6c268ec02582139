package com.tencent.ysdk.framework.task;

/**
 * Stand-in for the SDK's timed task (not in the tree). TaskManager ticks once a minute and runs
 * execute() when the tick count reaches getInterval(), the task's period in ticks: by default on
 * every tick after the first. getDelay() is the task's own start delay (none by default).
 */
public abstract class Task {
    private final String taskId;
    private int count = 0;

    public Task(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getCount() {
        return count;
    }

    public void increaseCount() {
        count++;
    }

    public void resetCount() {
        count = 0;
    }

    public int getInterval() {
        return getPeriod();
    }

    public int getPeriod() {
        return 1;
    }

    protected int getDelay() {
        return 0;
    }

    public int getTaskType() {
        return 0;
    }

    protected int getPriority() {
        return 0;
    }

    public abstract void execute();
}
