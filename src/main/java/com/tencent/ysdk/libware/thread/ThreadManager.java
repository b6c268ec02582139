/*
 * Hands out shared loopers and a worker pool so callers can choose where a Runnable runs. The
 * choices are the main looper, one of three lazily started HandlerThreads picked by an int type, a
 * lazily built pool of lowest-priority non-daemon threads, or the main thread through a Handler.
 * The single instance is made with double-checked locking. Each HandlerThread, and the pool, is
 * created on first use and then reused for as long as the instance lives.
 */
package com.tencent.ysdk.libware.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile ThreadManager instance;
    /**
     * Each of these stays null until getLooper first asks for its type; once started, a thread is
     * kept and reused.
     */
    private HandlerThread bgThread = null;
    private HandlerThread requestThread = null;
    private HandlerThread tempThread = null;
    /**
     * Built on the first submit call; creation and use are guarded by submit being synchronized.
     */
    private ExecutorService executor;
    /**
     * Handler on the main looper, created lazily by postDelayed and then reused.
     */
    private Handler mainHandler;

    private ThreadManager() {}

    /**
     * 获取单例
     */
    public static ThreadManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    // 0：主线程，1：后台线程，2：请求线程，其他：临时线程
    public Looper getLooper(int type) {
        if (type == 0) {
            return Looper.getMainLooper();
        }
        if (type == 1) {
            if (bgThread == null) {
                bgThread = new HandlerThread("YSDK_BG");
                // HandlerThread.getLooper waits until the started thread has prepared its Looper,
                // so the first call for a type can block briefly.
                bgThread.start();
            }
            return bgThread.getLooper();
        }
        if (type == 2) {
            if (requestThread == null) {
                requestThread = new HandlerThread("YSDK_REQUEST");
                requestThread.start();
            }
            return requestThread.getLooper();
        }
        if (tempThread == null) {
            tempThread = new HandlerThread("YSDK_TEMP");
            tempThread.start();
        }
        return tempThread.getLooper();
    }

    public synchronized void submit(Runnable r) {
        if (executor == null) {
            try {
                // Three fixed workers; if creating that pool throws, an unbounded cached pool
                // using the same factory is used instead.
                executor = Executors.newFixedThreadPool(3, new PoolThreadFactory());
            } catch (Throwable t) {
                executor = Executors.newCachedThreadPool(new PoolThreadFactory());
            }
        }

        // Anything thrown while submitting, such as a rejection, is printed and dropped, and the
        // task does not run.
        try {
            executor.submit(r);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The task runs on the main thread after delay milliseconds.
     */
    public void postDelayed(Runnable task, int delay) {
        if (mainHandler == null) {
            mainHandler = new Handler(getLooper(0));
        }
        mainHandler.postDelayed(task, delay);
    }

    public void runOnMainThread(Runnable r) {
        try {
            // A new Handler is made on each call, so r is queued to run later on the main thread
            // even when called from it.
            new Handler(Looper.getMainLooper()).post(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PoolThreadFactory implements ThreadFactory {
        /**
         * This counter belongs to each factory instance and is read once, so every prefix ends in
         * pool-1 and thread numbers are appended directly, e.g. pool-11, pool-12.
         */
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public PoolThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the
            // creating thread's group.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "YSDK_TEMP_THREADS- pool-" + poolNumber.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 means no particular stack size is requested.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset: non-daemon and lowest priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.MIN_PRIORITY) {
                t.setPriority(Thread.MIN_PRIORITY);
            }

            return t;
        }
    }
}
