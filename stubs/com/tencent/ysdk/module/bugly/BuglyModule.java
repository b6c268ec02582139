package com.tencent.ysdk.module.bugly;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;

/**
 * Stand-in for the "bugly" module (not in the tree; the real one hands crashes to a crash report
 * service). Its crash hook, installed by init() in front of the default uncaught exception
 * handler, asks the listener for the crash's extra data and message, logs them with the crash and
 * then hands the crash on unchanged.
 */
public class BuglyModule extends Module {
    private static final String TAG = "YSDK_BUGLY";
    private volatile BuglyListener listener;

    public BuglyModule() {
        name = "bugly";
    }

    @Override
    public void init() {
        super.init();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                onCrash(thread, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public void setListener(BuglyListener listener) {
        this.listener = listener;
    }

    private void onCrash(Thread thread, Throwable error) {
        BuglyListener current = listener;
        if (current == null) {
            Logger.error(TAG, "crash in " + thread.getName() + ": " + error);
            return;
        }
        byte[] data = current.OnCrashExtDataNotify();
        String message = current.OnCrashExtMessageNotify();
        Logger.error(TAG, "crash in " + thread.getName() + ": " + error + " ext message: " + message
                + " ext data: " + (data == null ? 0 : data.length) + " bytes");
    }
}
