/*
 * Runs SplashActivity under Robolectric and checks which image it shows, whether it puts a splash
 * ad in its container, and when it moves on to TalnenixMainActivity. BackendRule serves the
 * settings and ad and collects the reports. Each test builds the activity with setup, advances the
 * main looper's clock with idleFor to cross its timers, and reads the next started activity to see
 * whether it has left. The properties singleton outlives a test, so restoreSettings puts back the
 * three values tests change.
 */
package com.talnenix.commonsdk.base.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.app.TalnenixMainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final TalnenixPropertiesUtils properties = TalnenixPropertiesUtils.getInstance();

    @After
    public void restoreSettings() {
        // These are the values the other tests expect when they set nothing: the default splash
        // unit, the china image key and orientation "1".
        properties.putBasicConfigValue(BaseConstans.UNIT_SPLASH_SETTING_NAME, "talnenix_splash");
        properties.putBasicConfigValue("splash_img_key", "splash_img_china");
        properties.putBasicConfigValue("splash_orientation_key", "1");
    }

    /**
     * Gives the resource id that the splash ImageView's drawable was created from.
     */
    private static int imageOf(SplashActivity splash) {
        return shadowOf(((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Leaving means two things: starting the main activity and finishing the splash.
     */
    private static void assertOpensTheMainActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TalnenixMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsTheImageAndTheSplashAdThenOpensTheMainActivity() throws Exception {
        // The setting is fetched and the SDK flag set before the activity is created, so the ad
        // loads during setup.
        backend.useServerSetting();
        SettingController.getInstance().mSDKHasInit = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With the default image key and orientation "1", the activity shows the cn portrait
        // image.
        assertEquals(R.mipmap.talnenix_splash_cn_port, imageOf(splash));
        ViewGroup ad = splash.findViewById(R.id.fl_splash);
        // The ad's first child is a TextView whose text includes the served placement srv_splash.
        assertEquals("AD srv_splash", ((TextView) ad.getChildAt(0)).getText().toString());
        // The reports trace the flow: isReadyAds true, loadAdCallBack Success, and showAdResult
        // with reason onShowSuccess.
        assertEquals("true", backend.reports("isReadyAds", 1).get(0).getJSONObject("event_extra").getString("result"));
        assertEquals("Success", backend.reports("loadAdCallBack", 1).get(0).getJSONObject("event_extra").getString("result"));
        assertEquals("onShowSuccess", backend.reports("showAdResult", 1).get(0).getJSONObject("event_extra").getString("reason"));
        assertTrue(ShowADController.getAdPreShowTime(splash, "splash", "talnenix_splash") > 0);

        // Nothing starts at 2900 ms, and the main activity starts by 3100 ms, so the ad stays up
        // for between 2.9 and 3.1 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpensTheMainActivity(splash);
    }

    @Test
    public void withTheSdkNotReadyItWaitsThenGoesOn() {
        // With the SDK flag unset, nothing starts at 700 ms. The main activity starts by 800 ms
        // and the ad container stays empty.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensTheMainActivity(splash);
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.fl_splash)).getChildCount());
    }

    @Test
    public void anSdkReadyDuringTheWaitShowsTheAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The flag is set after creation but inside the wait. At 800 ms the splash is still up and
        // its container holds two children: the ad and the skip control clicked in a later test.
        SettingController.getInstance().mSDKHasInit = true;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(2, ((ViewGroup) splash.findViewById(R.id.fl_splash)).getChildCount());
    }

    @Test
    public void withoutAnAdItLeavesAtTheFailureCheck() throws Exception {
        SettingController.getInstance().mSDKHasInit = true;
        // An unknown unit makes the load fail. The activity leaves between 1400 and 1500 ms,
        // sooner than when an ad is shown.
        properties.putBasicConfigValue(BaseConstans.UNIT_SPLASH_SETTING_NAME, "no_such_unit");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Fail", backend.reports("loadAdCallBack", 1).get(0).getJSONObject("event_extra").getString("result"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensTheMainActivity(splash);
    }

    @Test
    public void skippingTheAdLeavesAtOnce() {
        SettingController.getInstance().mSDKHasInit = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup ad = splash.findViewById(R.id.fl_splash);
        // Child 1 is the skip control. Clicking it leaves at once, with no looper time passing.
        ad.getChildAt(1).performClick();
        assertOpensTheMainActivity(splash);
    }

    @Test
    public void backFromAClickedAdBeforeTheCountdownEndsItLeavesWhenItEnds() {
        SettingController.getInstance().mSDKHasInit = true;
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.fl_splash)).getChildAt(0).performClick();
        // Clicking the ad and then pausing and resuming stands for leaving to the ad and coming
        // back. The activity still leaves once the 3100 ms countdown has passed.
        controller.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertOpensTheMainActivity(controller.get());
    }

    @Test
    public void theImageFollowsTheImageAndOrientationSettings() {
        // Each row gives the image key, the orientation and the expected drawable name. Note that
        // draw_defence with "2" still expects a portrait image, and any unknown key falls back to
        // the inter images.
        String[][] cases = {
                {"splash_img_china", "2", "talnenix_splash_cn_land"},
                {"splash_img_gohome", "1", "gohome_splash_port"},
                {"splash_img_gohome", "2", "gohome_splash_land"},
                {"splash_img_draw_defence", "2", "draw_splash_port"},
                {"other", "1", "talnenix_splash_inter_port"},
                {"other", "2", "talnenix_splash_inter_land"},
        };
        for (String[] c : cases) {
            properties.putBasicConfigValue("splash_img_key", c[0]);
            properties.putBasicConfigValue("splash_orientation_key", c[1]);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(c[2], splash.getResources().getResourceEntryName(imageOf(splash)));
            // Orientation "2" must request landscape; "1" leaves the orientation unspecified.
            assertEquals("2".equals(c[1]) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                    splash.getRequestedOrientation());
        }
    }
}
