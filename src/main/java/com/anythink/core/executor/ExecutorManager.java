package com.anythink.core.executor;

import com.anythink.core.common.utils.Log2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The manager for Thread management
 */
public final class ExecutorManager {

    public static final int SINGLE_THREAD = 0x01;

    public static final int CACHED_POOL = 0x02;

    private static ExecutorManager instance = null;

    private ExecutorService cachedExecutor = null;

    private ExecutorService singleExecutor = null;

    /**
     * Both pools are created up front. The single executor runs its tasks one at a time in
     * submission order.
     */
    protected ExecutorManager() {
        cachedExecutor = Executors.newCachedThreadPool(); // init cached pool
        singleExecutor = Executors.newSingleThreadExecutor(); // instance the single executor
    }

    /**
     * Singleton to get the ExecutorManager Object
     *
     * @return The ExecutorManager Object to execute ExecutorTask
     */
    public static synchronized ExecutorManager getInstance() {
        if (instance == null) {
            instance = new ExecutorManager();
        }
        return instance;
    }

    private static void setInstance(ExecutorManager executorManager) {
        ExecutorManager.instance = executorManager;
    }

    /**
     * Execute the ExecutorTask on the target thread pool
     *
     * @param command        The ExecutorTask to execute
     * @param threadPoolType The target execute thread pool type
     */
    public final void executeOn(ExecutorTask command, int threadPoolType) {

        // Any other pool type is dropped silently and the task never runs.
        switch (threadPoolType) {
            case SINGLE_THREAD:
                singleExecutor.execute(command);
                break;
            case CACHED_POOL:
                cachedExecutor.execute(command);
                break;
            default:
                break;
        }
    }

    public final void executeOnCachedPool(ExecutorTask command) {
        executeOn(command, CACHED_POOL);
    }

    public final void execute(Runnable command) {
        // A zero delay still hands the command to the cached pool, so it always runs
        // asynchronously.
        executeDelayed(command, 0);
    }

    public final void executeDelayed(final Runnable command, final long delayTime) {

        // A null command is ignored.
        if (command != null) {
            ExecutorTask task = new ExecutorTask() {

                @Override
                public final void runTask() {
                    // Wait for the requested delay before running the command
                    try {
                        // The delay is slept on the pooled worker thread, not on the caller's
                        // thread. An interrupt is swallowed, so the command still runs, only
                        // earlier.
                        Thread.sleep(delayTime);
                    } catch (InterruptedException ex) {
                    }

                    Log2.log("t", "thread-" + getThreadId());

                    command.run();
                }
            };

            // The id is whole seconds since the epoch, narrowed to int. For example,
            // 1,700,000,000,000 ms / 1000 gives 1,700,000,000, which fits below the int maximum of
            // 2,147,483,647.
            task.setThreadId(new Long(System.currentTimeMillis() / 1000).intValue());

            executeOn(task, CACHED_POOL);
        }
    }

    private void shutdown() {
        singleExecutor.shutdown();
        cachedExecutor.shutdown();
    }
}
