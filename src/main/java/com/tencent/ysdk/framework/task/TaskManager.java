/*
 * Keeps a process-wide registry of Task objects keyed by task id and drives them from one
 * java.util.Timer that fires every 60 seconds, starting at once. addTask stores a task, resets its
 * count and starts the timer on first use, and removeTask drops a task. On each tick the
 * DispatchTask callback walks all tasks while holding a lock on the map. It runs each task whose
 * count equals its interval and then advances every count by one. Adding, removing and dispatching
 * lock the same map, so a dispatch pass never interleaves with an insert or a removal.
 */
package com.tencent.ysdk.framework.task;

import com.tencent.ysdk.libware.log.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TaskManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile TaskManager instance;
    /**
     * Timer period in milliseconds, so one dispatch tick happens per minute and a task's interval
     * is counted in ticks.
     */
    private final int period = 60000;
    private Timer timer = null;
    private boolean started = false;
    private ConcurrentHashMap tasks;

    private TaskManager() {
        this.tasks = new ConcurrentHashMap();
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }

    public int addTask(Task task) {
        Logger.log("YSDK_TASK", "add task:" + task.getTaskId());
        int result;
        // A duplicate id is rejected with -1 and the already registered task stays in place; the
        // timer is still started below in either case.
        if (this.tasks.containsKey(task.getTaskId())) {
            result = -1;
        } else {
            synchronized (this.tasks) {
                this.tasks.put(task.getTaskId(), task);
                // The counter is reset when the task is registered, not when the timer starts.
                task.resetCount();
                result = 0;
            }
        }

        // startTimer is itself synchronized and checks started again, so two concurrent first adds
        // still create only one Timer.
        if (!this.started) {
            this.startTimer();
        }

        return result;
    }

    public Task getTask(String taskId) {
        return this.tasks.containsKey(taskId) ? (Task)this.tasks.get(taskId) : null;
    }

    public Boolean removeTask(String taskId) {
        Logger.log("YSDK_TASK", "remove task:" + taskId);
        // Returns false for a null or unknown id; the containsKey check runs before the lock is
        // taken.
        if (taskId != null && this.tasks.containsKey(taskId)) {
            synchronized (this.tasks) {
                this.tasks.remove(taskId);
                return true;
            }
        } else {
            return false;
        }
    }

    public synchronized void startTimer() {
        if (!this.started) {
            this.timer = new Timer();
            // A delay of 0 runs the first dispatch right away, then again every period
            // milliseconds on the Timer's own background thread.
            this.timer.schedule(new TaskManager.DispatchTask(), 0L, period);
            this.started = true;
        }

    }

    private class DispatchTask extends TimerTask {
        private DispatchTask() {
        }

        @Override
        public void run() {
            Logger.log("TaskDispatcher run");
            synchronized (TaskManager.this.tasks) {
                Iterator iterator = TaskManager.this.tasks.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Task task = (Task) entry.getValue();
                    // Run the task once its tick count reaches its interval, then start counting again
                    if (task.getCount() == task.getInterval()) {
                        // execute runs on the timer thread while the map lock is held, so a slow
                        // task delays the remaining tasks and blocks addTask and removeTask until
                        // the pass ends.
                        task.execute();
                        task.resetCount();
                    }

                    // Every task's count advances once per tick, including a task that just ran,
                    // whose reset value is bumped here in the same pass.
                    task.increaseCount();
                }

            }
        }
    }
}
