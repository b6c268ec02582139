/*
 * Tests how the app shows the sign-in SDK's play-time instructions: as an alert that cannot be
 * cancelled, as a web popup for a URL, or as an alert whose OK signs the user out and ends the
 * process. @Before gives each test a fresh local SDK server and a signed-out main activity, and
 * @After stops the server. Instructions arrive from the server at login or through the listener's
 * notify methods called with an AntiAddictRet built from JSON. reports() counts the execution
 * reports the server got back.
 */
package tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.YsdkTestSupport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.impl.model.InstructionModel;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.server.YsdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class AntiAddictPromptTest {
    private Activity main;
    private YsdkServer server;
    /**
     * Used to deliver notices directly; state the tests check, such as mAntiAddictExecuteState, is
     * static on the class, so it is shared with the login path.
     */
    private final TencentApi listener = new TencentApi();

    @Before
    public void start() throws Exception {
        server = YsdkTestSupport.startServer();
        main = ChannelTestSupport.startMain();
        // Signing out here makes every test start with no login record.
        YSDKApi.logout();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theServersTipReachesTheGameAsOneAlertAtATimeAndIsReported() throws Exception {
        // Queued before login so the server returns this tip during sign-in.
        server.setTimingInstructions("[{type:1,title:'健康游戏提示',msg:'今日已玩1小时',modal:0,"
                + "ruleName:'work_tip_1h',ruleFamily:'xg_work_tip'}]");
        TencentApi.login(ePlatform.QQ);
        assertTrue(YsdkTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("今日已玩1小时", shadowOf(alert).getMessage().toString());
        assertFalse(shadowOf(alert).isCancelable());
        // The shown tip is reported once to the execute path.
        assertTrue(YsdkTestSupport.await(() -> reports() == 1));

        // a second notice while the alert is up is dropped
        listener.onLoginLimitNotify(instruction("{type:2,title:'t',msg:'other',modal:0,ruleFamily:'xg_work_noplay'}"));
        assertSame(alert, ShadowDialog.getLatestDialog());

        // Once the alert is dismissed, the next time-limit notice shows a new alert and makes the
        // second report.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChannelTestSupport.idle(0);
        assertFalse(alert.isShowing());
        listener.onTimeLimitNotify(instruction("{type:1,title:'t',msg:'again',modal:0,ruleFamily:'xg_work_tip'}"));
        assertTrue(YsdkTestSupport.await(() -> reports() == 2));
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A notice with ret 1 is neither shown nor reported: the latest dialog is still the
        // dismissed one and the count stays 2.
        AntiAddictRet failed = instruction("{type:1,title:'t',msg:'m'}");
        failed.ret = 1;
        listener.onTimeLimitNotify(failed);
        assertSame(alert, ShadowDialog.getLatestDialog());
        assertEquals(2, reports());
    }

    @Test
    public void anOpenUrlNoticeShowsTheWebPopupUntilClosed() throws Exception {
        // Type 3 with a url opens a popup whose WebView loads that url, instead of an alert.
        listener.onLoginLimitNotify(instruction("{type:3,url:'http://127.0.0.1/anti.html',modal:0,ruleFamily:'xg_holiday_noplay'}"));
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        WebView web = (WebView) ChannelTestSupport.find(content, "pop_window_webview");
        assertEquals("http://127.0.0.1/anti.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(YsdkTestSupport.await(() -> reports() == 1));

        ChannelTestSupport.find(content, "pop_window_close").performClick();
        assertFalse(popup.isShowing());
        // Closing the popup also clears the static mAntiAddictExecuteState.
        assertFalse(TencentApi.mAntiAddictExecuteState);
    }

    @Test
    public void aModalNoticeLogsTheUserOutAndEndsTheProcess() throws Exception {
        // Counts for timing codes 11 and 13 are taken first as baselines, so only the reports this
        // test causes are awaited.
        int started = ChannelTestSupport.timing(server, "11").size();
        int ended = ChannelTestSupport.timing(server, "13").size();
        TencentApi.login(ePlatform.Guest);
        // Waiting for the code-11 report makes sure the guest login has reached the server before
        // the notice is delivered.
        assertTrue(YsdkTestSupport.await(() -> ChannelTestSupport.timing(server, "11").size() == started + 1));
        listener.onTimeLimitNotify(instruction("{type:2,title:'t',msg:'今日游戏时间已用完',modal:1,ruleFamily:'xg_alltime_noplaytime'}"));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();

        // A manager whose checkExit throws turns System.exit into a SecurityException carrying the
        // status, so the test can catch it; the empty checkPermission allows everything else,
        // including installing it.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        String exited = null;
        try {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ChannelTestSupport.idle(0);
        } catch (SecurityException e) {
            exited = e.getMessage();
        } finally {
            // Put back in finally so the replacement does not stay active after this test.
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", exited);
        assertTrue(YsdkTestSupport.await(() -> ChannelTestSupport.timing(server, "13").size() == ended + 1));
        assertEquals(ePlatform.None.val(), YSDKApi.getLoginRecord(new UserLoginRet()));
        assertTrue(main.isFinishing());
    }

    /** The executed-instruction reports that reached the server. */
    private int reports() {
        // Requests to this path recorded by the server started in @Before, so each test counts
        // from zero.
        return YsdkTestSupport.received(server, "/hope/reportExecute").size();
    }

    /**
     * Builds the SDK's result from JSON, with "trace" as the trace string for every notice made
     * here.
     */
    private static AntiAddictRet instruction(String json) throws Exception {
        return new AntiAddictRet(new InstructionModel(new JSONObject(json)), "trace");
    }
}
