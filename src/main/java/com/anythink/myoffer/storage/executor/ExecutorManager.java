/*
 * Lazily created holder of three thread pools, all built in the constructor: a two-thread fixed
 * pool, a cached pool and a single-thread executor. Callers pick a pool with one of the TYPE_
 * constants, and the one-argument execute uses the cached pool. The private helpers wrap a plain
 * Runnable in an ExecutorTask that logs a seconds-based id before running it.
 */
package com.anythink.myoffer.storage.executor;

import com.anythink.core.common.utils.Log2;
import com.anythink.core.executor.ExecutorTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorManager {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_CACHED = 2;
    public static final int TYPE_FIXED = 3;
    private static ExecutorManager instance;
    private final int poolSize;
    private ExecutorService fixedPool;
    private ExecutorService cachedPool;
    private ExecutorService singlePool;

    static {
        instance = null;
    }

    protected ExecutorManager() {
        this.poolSize = 2;
        this.fixedPool = null;
        this.cachedPool = null;
        this.singlePool = null;
        this.fixedPool = Executors.newFixedThreadPool(this.poolSize);
        this.cachedPool = Executors.newCachedThreadPool();
        this.singlePool = Executors.newSingleThreadExecutor();
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            instance = new ExecutorManager();
        }

        return instance;
    }

    private static void setInstance(ExecutorManager executorManager) {
        instance = executorManager;
    }

    /**
     * Any type other than the three constants drops the task without running it and without
     * signalling an error.
     */
    public final void execute(ExecutorTask task, int typeOfExecutor) {
        switch (typeOfExecutor) {
            case TYPE_SINGLE:
                this.singlePool.execute(task);
                return;
            case TYPE_CACHED:
                this.cachedPool.execute(task);
                return;
            case TYPE_FIXED:
                this.fixedPool.execute(task);
                return;
            default:
                return;
        }
    }

    public final void execute(ExecutorTask task) {
        execute(task, TYPE_CACHED);
    }

    private void executeRunnable(final Runnable runnable) {
        if (runnable != null) {
            ExecutorTask task = new ExecutorTask() {
                @Override // com.anythink.core.executor.ExecutorTask
                public final void runTask() {
                    try {
                        // An InterruptedException from this call is ignored, and the runnable
                        // still runs.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                    }
                    Log2.log("t", "thread-" + getThreadId());
                    runnable.run();
                }
            };
            // The id is the current Unix time in whole seconds cut to int, so two tasks wrapped in
            // the same second get the same id.
            task.setThreadId(new Long(System.currentTimeMillis() / 1000).intValue());
            execute(task, TYPE_CACHED);
        }
    }

    /**
     * Builds the same wrapper as executeRunnable and also queues it on the cached pool.
     */
    private void submitRunnable(final Runnable runnable) {
        if (runnable != null) {
            ExecutorTask task = new ExecutorTask() {
                @Override // com.anythink.core.executor.ExecutorTask
                public final void runTask() {
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                    }
                    Log2.log("t", "thread-" + getThreadId());
                    runnable.run();
                }
            };
            task.setThreadId(new Long(System.currentTimeMillis() / 1000).intValue());
            execute(task, TYPE_CACHED);
        }
    }

    /**
     * shutdown lets queued and running tasks finish but makes the pools reject new ones, so later
     * execute calls would be refused.
     */
    private void shutdownAll() {
        this.singlePool.shutdown();
        this.cachedPool.shutdown();
        this.fixedPool.shutdown();
    }
}
