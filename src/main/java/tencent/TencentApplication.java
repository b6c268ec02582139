/*
 * Application entry point. It initialises the Tencent layer once per process through
 * TencentApi.onAppCreate, then registers itself for activity lifecycle callbacks. Each callback
 * only logs the event with the activity's class name and, except on destroy, the process id.
 */
package tencent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

public class TencentApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private static final String Tag = "tencent_lifecycle";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so GameApi, the SDK hook and the ad manager are
        // ready when the first activity starts.
        TencentApi.onAppCreate(this);
        // Registered after initialisation; the callbacks only log, so this order does not affect
        // the SDK setup.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Logging the process id shows which process each event came from when the app runs in
        // more than one.
        Log.e(Tag,"onActivityCreated " + activity.getClass().getSimpleName() + " " + Process.myPid());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.e(Tag,"onActivityStarted " + activity.getClass().getSimpleName() + " " + Process.myPid());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.e(Tag,"onActivityResumed " + activity.getClass().getSimpleName() + " " + Process.myPid());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e(Tag,"onActivityPaused " + activity.getClass().getSimpleName() + " " + Process.myPid());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.e(Tag,"onActivityStopped " + activity.getClass().getSimpleName() + " " + Process.myPid());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.e(Tag,"onActivitySaveInstanceState " + activity.getClass().getSimpleName() + " " + Process.myPid());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e(Tag,"onActivityDestroyed " + activity.getClass().getSimpleName());
    }
}
