/*
 * Stand-in for the com.anythink ad SDK's core (not served by the registry): the app context that
 * ATSDK.init hands it, the main thread and the background pool.
 */
package com.anythink.core.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.executor.ExecutorManager;

public final class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Runs the task on the main thread. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void runOnBackgroundThread(Runnable task) {
        ExecutorManager.getInstance().execute(task);
    }
}
