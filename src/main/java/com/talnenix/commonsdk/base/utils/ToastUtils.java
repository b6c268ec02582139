/*
 * Shows long toasts through ThreadUtils on the UI thread, so toastLong can be called from any
 * thread; a null Activity means no toast.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ToastUtils {
    private static final String TAG = "ToastUtils";




    public static void toastLong(final Activity activity, final String toastStr) {
        ThreadUtils.runUIThread(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors here are caught inside the Runnable because, when it is queued, they
                    // happen on the UI thread after toastLong has returned.
                    Toast.makeText(activity, toastStr, Toast.LENGTH_LONG).show();
                } catch (Throwable t) {
                    ThrowableExtension.printStackTrace(t);
                }
            }
        });
    }




    public static final String DOWNLOAD_START_TOAST = "开始下载" ;

}
