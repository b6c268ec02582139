/*
 * Checks that starting the core SDK through CoreLifeCycleManger.onCreateApplication picks an ad
 * setting and reports start-up to the init listener exactly once. The setting can be the served
 * one, the default one when the request times out, or a cached one when the request times out.
 * BackendRule, used as a JUnit rule, supplies the application context and records reports such as
 * initSDK. Each test triggers start-up, advances the Robolectric main looper to fire pending
 * timers, then reads ATSDK fields, SettingController flags and the counter from listen().
 */
package com.talnenix.coresdk.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Field initializers run in declaration order, so backend must stay declared above this line
     * or its context would not exist yet.
     */
    private final Application app = (Application) backend.context;
    private final SettingController settings = SettingController.getInstance();

    /**
     * Counts the start-ups that this test sees finish.
     */
    private static AtomicInteger listen() {
        final AtomicInteger inits = new AtomicInteger();
        // Only this callback touches the counter, so its value is the number of completed
        // start-ups.
        MyApplicationManager.getInstance().setSDKInitListener(inits::incrementAndGet);
        return inits;
    }

    @Test
    public void startUpUsesTheServedSettingAndTellsEveryListenerOnce() throws Exception {
        AtomicInteger inits = listen();
        CoreLifeCycleManger.getInstance().onCreateApplication(app);
        // The served setting arrives asynchronously, so the test waits for the first completion
        // instead of asserting at once.
        BackendRule.await(() -> inits.get() == 1);

        JSONObject init = backend.reports("initSDK", 1).get(0).getJSONObject("event_extra");
        // Both values are joined with "|" so one assert checks the result and the app id,
        // expecting "Success|a_srv_app".
        assertEquals("Success|a_srv_app", init.getString("result") + "|" + init.getString("mediation_appid"));
        assertEquals("a_srv_app|k_srv_app", ATSDK.appId + "|" + ATSDK.appKey);
        assertEquals("new_user", ATSDK.customMap.get("cohort_level"));
        assertTrue(settings.mSDKHasInit);
        assertTrue(settings.mIsUserServerID);
        // Idling 5 s runs any pending timeout (the helper below uses 4 s); a count still at 1
        // shows that a late timeout adds no second start-up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, inits.get());
    }

    @Test
    public void aRequestFailingAtOnceStartsUpOnlyOnce() {
        // An unparsable base URL makes the request fail at once, so start-up completes
        // synchronously and the count is 1 with no await.
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue(BaseConstans.BASE_URL_KEY, "not a url");
        AtomicInteger inits = listen();
        CoreLifeCycleManger.getInstance().onCreateApplication(app);
        assertEquals(1, inits.get());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, inits.get());
        // With no served setting, the default app id is used.
        assertEquals("a_def_app", ATSDK.appId);
    }

    @Test
    public void onTimeoutWithoutACacheTheDefaultSettingIsUsed() throws Exception {
        AtomicInteger inits = startWithASilentServer();
        assertEquals(1, inits.get());
        assertEquals("a_def_app", ATSDK.appId);
        assertEquals("setting_timeout_default", ATSDK.customMap.get("cohort_id"));
        assertFalse(settings.mIsUserServerID);
    }

    @Test
    public void onTimeoutAnExpiredCacheIsUsed() throws Exception {
        backend.useServerSetting();
        // A save time of 1 ms after the epoch makes the stored setting count as expired.
        SpUtils.setParam(backend.context, "save_setting_time", 1L);
        settings.mIsUserServerID = false;
        AtomicInteger inits = startWithASilentServer();
        assertEquals(1, inits.get());
        assertEquals("a_srv_app", ATSDK.appId);
        assertTrue(settings.mUsePreSetting);
    }

    /**
     * Starts up against a server that never answers: nothing before the 4 s timeout, then the
     * fallback; the request fails once the server is gone, which changes nothing.
     */
    private AtomicInteger startWithASilentServer() throws Exception {
        AtomicInteger inits = listen();
        // Port 0 takes a free port on loopback; nothing calls accept, so a request connects but
        // never gets a reply.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            TalnenixPropertiesUtils.getInstance().putBasicConfigValue(BaseConstans.BASE_URL_KEY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            CoreLifeCycleManger.getInstance().onCreateApplication(app);
            // 3900 ms is just under the 4 s timeout, so no start-up may have happened yet; the
            // next 200 ms crosses it (4100 ms in total).
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
            assertEquals(0, inits.get());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Leaving the try block closed the socket, which fails the hanging request; the test waits
        // for the log line MyApplicationManager writes then, so that late failure has been handled
        // before counting.
        BackendRule.await(() -> ShadowLog.getLogsForTag("MyApplicationManager").stream()
                .anyMatch(log -> log.msg.contains("onFaile mRequestTimeout return")));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        return inits;
    }

    @Test
    public void pushAndAnalyticsStart() {
        // Recorded calls are cleared so the next check sees only this start-up.
        MobclickAgent.calls.clear();
        CoreLifeCycleManger.getInstance().onCreateApplication(app);
        assertEquals("local_umeng_appkey|tencent", UMConfigure.appKey + "|" + UMConfigure.channel);
        assertTrue(MobclickAgent.calls.contains("openActivityDurationTrack false"));

        UMessage msg = new UMessage();
        msg.title = "Gift";
        msg.text = "A new level is open";
        // A delivered push message should be posted as a system notification.
        PushAgent.getInstance(app).deliver(msg);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.drawable.notification_small_transparent, notification.getSmallIcon().getResId());
        assertEquals("Gift", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification channel id is the app's package name.
        assertEquals(app.getPackageName(), notification.getChannelId());
    }
}
