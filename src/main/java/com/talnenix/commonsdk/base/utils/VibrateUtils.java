/*
 * Fires a single fixed-length vibration on the Vibrator service taken from the given Activity,
 * with one method per duration: 200, 350, 130 and 150 milliseconds. Each call logs, looks the
 * service up anew and catches any Throwable, such as one from a null Activity or a missing vibrate
 * permission.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class VibrateUtils {
    private static final String TAG = "VibrateUtils";

    public static void mediumVibrate(Activity activity) {
        try {
            Log.e(TAG, "VibrateUtils mediumVibrate");
            // A null Activity throws NullPointerException here, and the catch below turns that
            // into no vibration.
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // The argument is a duration in milliseconds.
            vibrator.vibrate(200);
        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
    }

    public static void doLongVibrate(Activity activity){
        try {
            Log.e(TAG, "VibrateUtils doLongVibrate");
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(350);
        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
    }

    public static void heavyVibrate(Activity activity){
        try {
            Log.e(TAG, "VibrateUtils linghtVibrate");
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(130);
        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
    }

    public static void lightVibrate(Activity activity) {
        try {
            Log.e(TAG, "VibrateUtils linghtVibrate");
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(150);
        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
    }
}
