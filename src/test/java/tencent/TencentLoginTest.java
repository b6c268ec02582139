/*
 * Sign-in tests of the Tencent channel against a local YsdkServer. Each test starts the main
 * activity through ChannelTestSupport.startMain and then logs out, so it begins signed out with
 * the sign-in panel showing. They check that a QQ sign-in closes the panel, toasts and reports a
 * play-time start (fact type 11). They also check how a failed sign-in and a wakeup affect the
 * panel at the ad levels set through GameApi.initAd.
 */
package tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.ysdk.YsdkTestSupport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.server.YsdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import gamelib.GameApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class TencentLoginTest {
    private Activity main;
    private YsdkServer server;

    @Before
    public void start() throws Exception {
        // The server must be stopped in stop so the next test can start its own.
        server = YsdkTestSupport.startServer();
        main = ChannelTestSupport.startMain();
        YSDKApi.logout();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signingInClosesThePanelAndStartsTheGameTime() throws Exception {
        assertNotNull(panel());
        // Earlier start reports may already be on the server, so the new one is expected at index
        // started and adds exactly one.
        int started = ChannelTestSupport.timing(server, "11").size();
        ChannelTestSupport.find(main.getWindow().getDecorView(), "btn_qq_login").performClick();
        ChannelTestSupport.idle(0);

        UserLoginRet record = new UserLoginRet();
        // getLoginRecord returns the platform value and fills record, whose open_id the toast and
        // the report must carry.
        assertEquals(ePlatform.QQ.val(), YSDKApi.getLoginRecord(record));
        assertNull(panel());
        assertEquals("登录成功 " + record.open_id, ShadowToast.getTextOfLatestToast());
        // The report is waited for with YsdkTestSupport.await instead of read straight away.
        assertTrue(YsdkTestSupport.await(() -> ChannelTestSupport.timing(server, "11").size() == started + 1));
        assertEquals(record.open_id, ChannelTestSupport.timing(server, "11").get(started).params().get("openid"));

        // the platform already signed in is not asked again
        TencentApi.login(ePlatform.QQ);
        ChannelTestSupport.idle(0);
        // A single Tencent_UserListener log line means the second QQ login never reached the
        // listener.
        assertEquals(1, ShadowLog.getLogsForTag("Tencent_UserListener").size());
    }

    @Test
    public void aFailedSignInKeepsThePanelUnlessTheAdLevelIsAboveOne() {
        // A MyApp sign-in fails here; at the default ad level the panel stays open for another
        // try.
        TencentApi.login(ePlatform.MyApp);
        ChannelTestSupport.idle(0);
        assertEquals("登录失败,请重新登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(panel());

        // At ad level 2 the same failure closes the panel, yet reports no play-time start.
        GameApi.initAd(main, 2, false);
        TencentApi.login(ePlatform.MyApp);
        ChannelTestSupport.idle(0);
        assertNull(panel());
        assertTrue(ChannelTestSupport.timing(server, "11").isEmpty());
    }

    @Test
    public void aWakeupShowsThePanelAgainFromAdLevelOne() {
        // The panel is closed first so that panel() can tell whether a wakeup shows it again.
        TencentApi.dialog.dismiss();
        TencentApi api = new TencentApi();
        api.OnWakeupNotify(wakeup(0));
        assertNull(panel());

        GameApi.initAd(main, 1, false);
        // At ad level 1, a wakeup with flag 3302 leaves the panel closed, while flag 0 shows it.
        api.OnWakeupNotify(wakeup(3302));
        assertNull(panel());
        api.OnWakeupNotify(wakeup(0));
        assertNotNull(panel());
    }

    @Test
    public void aRecreatedMainActivityShowsThePanelOnItself() {
        // The recreated activity replaces main, so panel() searches the new window.
        main = Robolectric.buildActivity(TencentMainActivity.class).setup().get();
        ChannelTestSupport.idle(0);
        assertNotNull(panel());
    }

    private View panel() {
        View button = ChannelTestSupport.find(main.getWindow().getDecorView(), "btn_guest_login");
        // The panel root is taken as the guest button's grandparent; without that button the
        // method gives null.
        return button == null ? null : (View) button.getParent().getParent();
    }

    private static WakeupRet wakeup(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        return ret;
    }
}
