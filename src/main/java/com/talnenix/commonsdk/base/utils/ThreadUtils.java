/*
 * Posts a Runnable to an Activity's UI thread and does nothing for a null Activity.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ThreadUtils {
    public static void runUIThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            try {
                // runOnUiThread runs the task at once when already on the UI thread, and otherwise
                // queues it.
                activity.runOnUiThread(runnable);
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }

    }

}
