/*
 * Robolectric tests of SDK start-up. The first test attaches the provider, checks the ids, server
 * URL, switch, modules, foreground state, session and tips task it sets up, and shows that
 * lifecycle calls are forwarded only for the activity named as main. The second test shows that a
 * new session, with a warm launch stat, starts only after more than a minute in the background.
 * Before each test the looper clock moves two minutes and a debug domain is stored as an int.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.ActivityLifecycleTracker;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.bugly.BuglyModule;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

// The lifecycle tracker is instrumented so that its clock is the looper's; that clock starts
// near 0, so it is first moved past the tracker's one-minute rule.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.ysdk.framework")
public class YsdkBootstrapTest {

    @Before
    public void moveClockOn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // A debug domain stored as something other than text must not stop the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("ysdk_prefs", Context.MODE_PRIVATE).edit()
                .putInt("key_debug_http_domain", 1).commit();
    }

    @Test
    public void providerStartsTheSdkAndForwardsOnlyTheMainActivity() {
        YsdkTestSupport.attachProvider();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        SdkManager sdk = SdkManager.getInstance();
        // Values the start read from the provider's configuration.
        assertEquals("100000000", sdk.getQqAppId());
        assertEquals("wx0000000000000000", sdk.getWxAppId());
        assertEquals("http://127.0.0.1:18631", sdk.getServerUrl());
        assertEquals(1, sdk.getAntiAddictionSwitch());
        assertTrue(ModuleManager.getInstance().getModule("user") instanceof UserModule);
        assertTrue(ModuleManager.getInstance().getModule("bugly") instanceof BuglyModule);
        assertTrue(ActivityLifecycleTracker.isAppInForeground());
        assertFalse(ActivityLifecycleTracker.getSessionId().isEmpty());
        assertTrue(TaskManager.getInstance().getTask("YSDKUserTips") != null);
        // MAIN_ACTIVITY names tencent.TencentMainActivity, so no hint shows and this activity's
        // resume is not forwarded.
        assertFalse(YsdkTestSupport.logged("YSDK_CONFIG_HINT", "MAIN_ACTIVITY"));
        assertFalse(YsdkTestSupport.logged("YSDK_DOCTOR", "onResume:" + activity.get()));

        // Naming this activity as main makes its pause and resume forwarded. Pause time is kept in
        // seconds (currentTimeMillis / 1000), and resume is logged and sets the current activity.
        YSDKApi.setMainActivity(Activity.class.getName());
        activity.pause();
        assertEquals(ShadowSystem.currentTimeMillis() / 1000, sdk.getPauseTime());
        activity.resume();
        assertTrue(YsdkTestSupport.logged("YSDK_DOCTOR", "onResume:" + activity.get()));
        assertEquals(activity.get(), sdk.getCurrentActivity());
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // Once resume has been forwarded, the login record no longer carries the message about a
        // missing onResume.
        assertNotEquals("YSDKApi.onResume hava not beed called", ret.msg);

        // Destroying the only activity puts the app in the background and clears the current
        // activity.
        activity.pause().stop().destroy();
        assertFalse(ActivityLifecycleTracker.isAppInForeground());
        assertEquals(null, sdk.getCurrentActivity());
    }

    @Test
    public void aNewSessionStartsOnlyAfterAMinuteInTheBackground() {
        ActivityController<Activity> activity = YsdkTestSupport.startSdk();
        String first = ActivityLifecycleTracker.getSessionId();

        activity.pause().stop();
        // 59 seconds in the background is under the minute, so the session id is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        activity.restart().resume();
        assertEquals(first, ActivityLifecycleTracker.getSessionId());

        activity.pause().stop();
        // 61 seconds passes the minute: a new id, the old one becomes the last id, and a second
        // launch stat is marked warm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        activity.restart().resume();
        assertNotEquals(first, ActivityLifecycleTracker.getSessionId());
        assertEquals(first, ActivityLifecycleTracker.getLastSessionId());
        assertEquals(2, YsdkTestSupport.stats("YSDK_System_Launch").size());
        assertTrue(YsdkTestSupport.stats("YSDK_System_Launch").get(1).contains("launchType=warm"));
    }
}
