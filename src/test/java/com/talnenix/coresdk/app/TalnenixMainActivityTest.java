/*
 * Drives the main activity through its lifecycle and checks what reaches each side: session start
 * and end reports on the backend rule's server, the page and resume calls recorded by
 * MobclickAgent, and the log lines of the data and login managers. A second test turns the exit ad
 * off through the packaged properties and expects back to finish the activity. Log lines are read
 * by tag from Robolectric's ShadowLog.
 */
package com.talnenix.coresdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.core.CoreLifeCycleManger;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalnenixMainActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void lifecycleReachesTheSessionReportsLoginDataAndAnalytics() throws Exception {
        // The recorded call list is static, so it is cleared before the activity starts.
        MobclickAgent.calls.clear();
        // isLogin is set to false by reflection on the lifecycle manager instance, so the login
        // calls checked below happen on this start.
        Field isLogin = CoreLifeCycleManger.class.getDeclaredField("isLogin");
        isLogin.setAccessible(true);
        isLogin.set(CoreLifeCycleManger.getInstance(), false);
        ActivityController<TalnenixMainActivity> host = Robolectric.buildActivity(TalnenixMainActivity.class).setup();
        // Read after setup so the reports can be matched to this session.
        String session = CoreLifeCycleManger.getInstance().mSessionID;
        // Waits for one lifeMs report; the start report must carry session_start and this session
        // id.
        JSONObject start = backend.reports("lifeMs", 1).get(0);
        assertEquals("session_start|" + session, start.getString("event_position") + "|" + start.getString("session"));

        host.pause().stop().destroy();
        // A second lifeMs report is now awaited: the session end for the same session, whose
        // timeDifferent is digits only.
        JSONObject end = backend.reports("lifeMs", 2).get(1);
        assertEquals("session_end|" + session, end.getString("event_position") + "|" + end.getString("session"));
        assertTrue(end.getJSONObject("event_extra").getString("timeDifferent").matches("\\d+"));

        // Exactly these four calls are expected across setup, pause, stop and destroy.
        assertEquals(Arrays.asList("onPageStart main", "onResume TalnenixMainActivity", "onPause TalnenixMainActivity", "onPageEnd main"),
                MobclickAgent.calls);
        // Each lifecycle step logs one line under the DataManager tag, compared verbatim.
        assertEquals(Arrays.asList("DataManager init 没有集成渠道插件", "DataManager onResume 没有集成渠道插件", "DataManager onPause 没有集成渠道插件",
                "DataManager onStop 没有集成渠道插件", "DataManager onDestory 没有集成渠道插件"), logs("DataManager"));
        assertEquals(Arrays.asList("LoginManager init 没有集成渠道插件", "LoginManager setAccountListener 没有集成渠道插件", "LoginManager login 没有集成渠道插件"),
                logs("LoginManager"));
        // Start-up is expected to leave automatic upgrade checks off.
        assertFalse(Beta.autoCheckUpgrade);
    }

    @Test
    public void backWithoutTheExitAdFinishesTheActivity() {
        // The value is changed on the shared properties instance, so finally restores it for later
        // tests.
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue("use_jp_exit", "false");
        try {
            TalnenixMainActivity host = Robolectric.buildActivity(TalnenixMainActivity.class).setup().get();
            host.onBackPressed();
            // With the exit ad off, back simply finishes the activity.
            assertTrue(host.isFinishing());
        } finally {
            TalnenixPropertiesUtils.getInstance().putBasicConfigValue("use_jp_exit", "true");
        }
    }
}
