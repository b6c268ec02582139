/*
 * Tracks which activities are started so the whole app can be treated as in the foreground or
 * background, and forwards selected activity callbacks to SdkManager. Lifecycle state lives in
 * static fields shared by every instance. A started-activity counter drives foreground and
 * background transitions. Each return to the foreground after a long enough absence opens a new
 * session id and reports a launch. Only the activity whose class name equals mainActivityName gets
 * pause, resume and destroy forwarded, while the first created activity of any class triggers
 * SdkManager initialisation.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.ConfigHint;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.launchgift.LaunchGiftHandler;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.stat.StatConstants.StatAction;
import com.tencent.ysdk.module.stat.StatParams;
import com.tencent.ysdk.module.user.impl.UserTipsTask;

import java.util.HashMap;
import java.util.UUID;

public class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
    /**
     * True from the first started activity until the started count falls back to zero.
     */
    private static boolean appInForeground = false;
    /**
     * Guards against registering a second callbacks instance with the Application.
     */
    private static boolean callbacksRegistered = false;
    private static boolean firstActivityCreated = false;
    /**
     * False until the first session is reported, so that report is tagged cold and later ones
     * warm.
     */
    private static boolean hasLaunched = false;
    /**
     * Zero until the first background transition, so the first foreground check always passes the
     * one-minute gap.
     */
    private static long lastBackgroundTime = 0;
    private static String lastSessionId = "";
    /**
     * Fully qualified class name compared against each activity's class; read from manifest
     * meta-data or set through setMainActivity.
     */
    private static String mainActivityName = null;
    private static String sessionId = "";
    private static long sessionStartTime = 0;
    /**
     * Incremented on every start and decremented on every stop; zero means no activity is visible.
     */
    private static int startedActivityCount = 0;

    public static String getLastSessionId() {
        return lastSessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionStartTime() {
        return String.valueOf(sessionStartTime);
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    public static void registerLifecycle(Application application) {
        Logger.info("YSDK", "YSDK register");
        if (!callbacksRegistered) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            callbacksRegistered = true;
            try {
                // If the application has no meta-data bundle or the lookup fails, the exception is
                // caught and mainActivityName keeps its previous value.
                mainActivityName = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("MAIN_ACTIVITY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setMainActivity(String activityName) {
        mainActivityName = activityName;
    }

    String getActivityName(Activity activity) {
        if (activity != null) {
            return activity.getClass().getName();
        }
        return null;
    }

    boolean isMainActivity(Activity activity) {
        String activityName = getActivityName(activity);
        // Exact match on the fully qualified class name; a null activity or an unset main name
        // never matches.
        return !TextUtils.isEmpty(activityName) && activityName.equals(mainActivityName);
    }

    void onAppBackground() {
        lastBackgroundTime = System.currentTimeMillis();
        AntiAddictionApi.getInstance().setGameBackground();
        // Stops the duration task while no activity is visible.
        TaskManager.getInstance().removeTask("YSDKDuration");
        Logger.debug("YSDK", "\u5e94\u7528\u8fdb\u5165\u540e\u53f0");
    }

    void onAppForeground() {
        AntiAddictionApi.getInstance().resetGameStartFromBackground();
        // Example: background at 1,000,000 ms and back at 1,030,000 ms gives 30,000, below 60,000,
        // so the session id stays; back at 1,070,000 gives 70,000 and a new session starts.
        long currentTimeMillis = System.currentTimeMillis();
        // a new session is reported only after at least a minute in the background
        if (currentTimeMillis - lastBackgroundTime >= 60000) {
            StatAction statAction = StatAction.Media;
            HashMap hashMap = new HashMap();
            if (!hasLaunched) {
                hashMap.put("launchType", "cold");
                hasLaunched = true;
            } else {
                hashMap.put("launchType", "warm");
                // Only warm launches reset the stat sequence.
                StatParams.resetSequence();
            }
            ErrorReporter.report("YSDK_System_Launch", 0, "app launch", hashMap, currentTimeMillis, true, statAction, "");
            // The previous id moves to lastSessionId first; the new one is a random UUID with
            // hyphens removed, leaving 32 hex characters.
            lastSessionId = sessionId;
            sessionId = UUID.randomUUID().toString().replace("-", "");
            sessionStartTime = currentTimeMillis;
        }
        // The tips task is queued on every foreground return, even when no new session began.
        TaskManager.getInstance().addTask(new UserTipsTask());
        Logger.debug("YSDK", "\u5e94\u7528\u56de\u5230\u524d\u53f0");
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the first created activity of the process, whatever its class, is used for SDK
        // initialisation and intent handling.
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            SdkManager.getInstance().onCreate(activity);
            SdkManager.getInstance().handleIntent(activity.getIntent());
        }
    }

    public void onActivityDestroyed(Activity activity) {
        if (isMainActivity(activity)) {
            SdkManager.getInstance().onDestroy(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        if (isMainActivity(activity)) {
            SdkManager.getInstance().onPause(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        if (TextUtils.isEmpty(mainActivityName)) {
            // These hints are shown on every resume for as long as no main activity name is known.
            ConfigHint.show("1\u3001\u8bf7\u68c0\u67e5AndroidManifest.xml\u6587\u4ef6\u4e2d\u662f\u5426\u914d\u7f6e\u4e86MAIN_ACTIVITY\u5c5e\u6027");
            ConfigHint.show("2\u3001\u5982\u679cAndroidManifest.xml\u914d\u7f6e\u65e0\u6548\uff0c\u53ef\u624b\u52a8\u5728LaunchActivity\u7684onCreate()\u4e2d\u8c03\u7528YSDKApi.setMainActivity()\u63a5\u53e3\u8bbe\u7f6e\u6e38\u620f\u7684MainActivity");
        }
        if (isMainActivity(activity)) {
            SdkManager.getInstance().onResume(activity);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // Every started activity's intent goes to the launch gift handler, not just the main
        // one's.
        LaunchGiftHandler.handleIntent(activity.getIntent());
        if (startedActivityCount > 0) {
            // Example: A starts (count 1) and fires onAppForeground; B starts (2) and A stops (1),
            // so the app stays in the foreground; B stops (0) and onAppBackground runs.
            if (!appInForeground) {
                onAppForeground();
            }
            appInForeground = true;
        }
    }

    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if (startedActivityCount == 0) {
            appInForeground = false;
            onAppBackground();
        }
    }
}
