/*
 * Robolectric tests, run under TencentApplication, check two things. The first is that the
 * application hands one TencentApi object to the game library and logs activity lifecycle events.
 * The second is the splash flow: a consent dialog, then the splash ad, then TencentMainActivity.
 * Before each test, TencentApi's static splashActivity is cleared by reflection so that each test
 * starts like a new process. The splash ad id is saved first and restored afterwards, because two
 * tests blank it.
 */
package tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.tencent.ysdk.YsdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;
import tencent.income.Constants;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class ChannelAppTest {
    private String splashPosId;

    @Before
    public void newProcess() {
        // Without this reset, a splash left over from an earlier test would make the next
        // startSplash finish at once, as aSecondSplashInTheSameProcessFinishesAtOnce shows.
        ChannelTestSupport.setStatic(TencentApi.class, "splashActivity", null);
        // The value is kept so that restore can undo the empty id set at 96 and 113 before later
        // tests read it.
        splashPosId = Constants.ad_splash_pos_id;
    }

    @After
    public void restore() {
        Constants.ad_splash_pos_id = splashPosId;
    }

    @Test
    public void theApplicationHandsTheChannelApiToTheLibraryAndLogsTheLifecycle() {
        // The library's SDK, splash hook and ads entry points are all expected to be the same
        // TencentApi instance.
        assertTrue(GameApi.iSdkApi instanceof TencentApi);
        assertSame(GameApi.iSdkApi, GameApi.splashHook);
        assertSame(GameApi.iSdkApi, GameApi.adsApi);
        assertSame(Channel.Tencent, GameConfig.channel);
        assertSame(SplashActivity.class, GameApi.splashClass);
        assertEquals("Back end", GameConfig.us_name);
        assertNull(GDTADManager.getInstance().checkAd(Constants.ad_banner_pos_id));
        assertSame(TencentMainActivity.class, Constants.next_activity);

        // setup drives a plain Activity through create, start and resume, and each step is
        // expected in the tencent_lifecycle log with the class's simple name.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(YsdkTestSupport.logged("tencent_lifecycle", "onActivityCreated Activity"));
        assertTrue(YsdkTestSupport.logged("tencent_lifecycle", "onActivityStarted Activity"));
        assertTrue(YsdkTestSupport.logged("tencent_lifecycle", "onActivityResumed Activity"));
    }

    @Test
    public void theSplashAsksForConsentShowsTheAdAndOpensTheGame() {
        Activity splash = startSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        View panel = consent.getWindow().getDecorView();
        // The consent text must quote GameConfig.us_name, which is asserted as "Back end" in the
        // first test.
        assertTrue(((TextView) ChannelTestSupport.find(panel, "tv_msg")).getText().toString().contains("《Back end》"));

        ChannelTestSupport.find(panel, "btn_ok").performClick();
        // idle advances the main looper's clock and then runs due tasks. The ad is expected
        // exactly 1000 ms after the click: it is absent at 999 ms and present one millisecond
        // later.
        ChannelTestSupport.idle(999);
        assertFalse(YsdkTestSupport.logged("tencent_splash", "onADPresent"));
        ChannelTestSupport.idle(1);
        assertFalse(consent.isShowing());
        assertTrue(YsdkTestSupport.logged("tencent_splash", "onADPresent"));
        // While the ad is showing, no activity has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 3000 ms more of the ad, the game activity is started and the splash finishes.
        ChannelTestSupport.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TencentMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // consent is kept: the next start of the app goes straight to the ad
        ChannelTestSupport.setStatic(TencentApi.class, "splashActivity", null);
        // getLatestDialog only changes when a new dialog is shown, so getting the old dialog back
        // means no consent was asked on this launch.
        startSplash();
        assertSame(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutASplashAdTheGameOpensAtOnce() {
        // With no splash position and consent already agreed, no dialog or ad comes first: the
        // game starts during setup and idle(0).
        Constants.ad_splash_pos_id = "";
        gamelib.protocal.SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocol(true);
        Activity splash = startSplash();
        assertEquals(TencentMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondSplashInTheSameProcessFinishesAtOnce() {
        // The static is not cleared between the two starts, so the second splash finds the first
        // one still running and finishes, while the first keeps going.
        Activity first = startSplash();
        Activity second = startSplash();
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aLaunchAfterTheSplashFinishedOpensTheGameAgain() {
        Constants.ad_splash_pos_id = "";
        gamelib.protocal.SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocol(true);
        // Unlike the case at 105, the first splash has already started the game here, so a second
        // launch must start it again rather than finish.
        assertTrue(shadowOf(startSplash()).getNextStartedActivity() != null);
        Activity again = startSplash();
        assertEquals(TencentMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity startSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Running tasks posted with no delay lets anything the splash schedules at once happen
        // before the caller asserts.
        ChannelTestSupport.idle(0);
        return splash;
    }
}
