/*
 * Tests the ad path from the game-facing UnityAdManager through AdManager. Each test starts the
 * main activity and reads results in three places: the views added to the activity's content, the
 * messages UnityPlayer records for the game, and the reports the backend rule's server receives.
 * Most tests call ready first; it loads the served setting, runs the plug-in application start and
 * marks the SDK as initialised before the game's init. The replay tests instead queue their calls
 * first and then run the start-up itself through startUp. Main-looper work is advanced with idle
 * and server reports are awaited by polling, so each assertion follows the step that causes it.
 */
package com.talnenix.coresdk.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.DIPUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.coresdk.app.TalnenixMainActivity;
import com.talnenix.unitybridge.UnityAdManager;
import com.talnenix.upsdkplugin.R;
import com.talnenix.upsdkplugin.UpSDKAdApplication;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad jobs as the game's script reaches them: UnityAdManager → AdManager → UpSDKADAdapter →
 * the com.anythink stand-ins, with the callbacks coming back to Unity and the reports to the
 * backend's stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Unit names as the game passes them; the served setting maps each to a placement such as
     * srv_banner.
     */
    private static final String BANNER = "talnenix_banner";
    private static final String INTERSTITIAL = "talnenix_interstitial";
    private static final String REWARD = "talnenix_reward";
    private static final String NATIVE = "talnenix_native";

    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * The rule's context is an Application, which the plug-in start and the lifecycle manager
     * take.
     */
    private final Application app = (Application) backend.context;
    private Activity activity;

    @Before
    public void setUp() {
        // UnityPlayer.messages is static, so earlier tests' messages are cleared before each test.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(TalnenixMainActivity.class).setup().get();
    }

    /**
     * The state start-up leaves with the served setting (platform "1": the com.anythink plug-in
     * started), then the game's init.
     */
    private UnityAdManager ready() throws Exception {
        // useServerSetting must come first so the plug-in start sees platform "1"; mSDKHasInit is
        // then set by hand so AdManager acts on calls at once instead of holding them.
        backend.useServerSetting();
        new UpSDKAdApplication().onMyCreate(app);
        SettingController.getInstance().mSDKHasInit = true;
        UnityAdManager ads = new UnityAdManager();
        ads.init("talnenix_app", "1", BANNER);
        return ads;
    }

    private void startUp() throws Exception {
        // Runs the lifecycle manager's application start and waits until it reports the SDK
        // initialised.
        CoreLifeCycleManger.getInstance().onCreateApplication(app);
        BackendRule.await(() -> SettingController.getInstance().mSDKHasInit);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the given time and advances the clock; idle(0) runs
        // only the tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keeps the messages addressed to TalneNixAdverManager whose method starts with the prefix,
     * and drops the object name and dot.
     */
    private static List<String> messages(String prefix) {
        List<String> found = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            if (message.startsWith("TalneNixAdverManager." + prefix)) {
                found.add(message.substring("TalneNixAdverManager.".length()));
            }
        }
        return found;
    }

    /**
     * The event extras of the first report of this event and ad type, once it arrived.
     */
    private JSONObject report(String eventType, String adType) throws Exception {
        // A one-element array holds the match because the lambda cannot assign a local variable.
        final JSONObject[] found = new JSONObject[1];
        // Re-reads every report on each poll until one matches both event and ad type, so earlier
        // unrelated reports do not matter.
        BackendRule.await(() -> {
            for (String body : backend.server.reports()) {
                JSONObject report = new JSONObject(body);
                if (eventType.equals(report.getString("eventType")) && adType.equals(report.getString("adType"))) {
                    found[0] = report;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Only the direct children of the content frame are searched; a view nested deeper gives null.
     */
    private <T extends View> T child(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Clicks, as a touch would, the view around the text that takes clicks.
     */
    private static void click(View root, String text) {
        // Walks up the parents to the nearest view with a click listener; such a view must exist
        // or the walk fails.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; returns the first
     * match or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int gravity(View view) {
        // The cast assumes the view sits in a FrameLayout, as the content children do.
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    @Test
    public void callsMadeBeforeTheSdkIsReadyAreReplayedOnceItIs() throws Exception {
        UnityAdManager ads = new UnityAdManager();
        ads.init("talnenix_app", "1", BANNER);
        ads.setBannerListener(BANNER);
        ads.initBanner(BANNER, 1);
        ads.loadBanner(0, BANNER, "0");
        idle(0);
        // Before start-up the calls are held: after idling, nothing has reached the game and no
        // banner view exists.
        assertTrue(UnityPlayer.messages.isEmpty());
        assertNull(child(ATNativeBannerView.class));

        // Once start-up finishes, the held calls run: the extras go to the game, the banner loads,
        // and position code 1 puts it at top centre.
        startUp();
        BackendRule.await(() -> !messages("setBannerListener_").isEmpty());
        assertEquals(Arrays.asList("ReceiveSettingData(server_banner_extra)", "ReceiveExtraData(server_app_extra)"), messages("Receive"));
        assertEquals(Arrays.asList("setBannerListener_onAdLoaded()"), messages("setBannerListener_"));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(child(ATNativeBannerView.class)));
        assertEquals("1", SpUtils.getStrValueFromSP(activity, "setting_request_user_type"));
    }

    @Test
    public void aBannerAlignKeptBeforeTheSdkIsReadyIsReplayedWithItsOwnCode() throws Exception {
        AdManager adManager = new AdManager();
        adManager.init(activity, "", "1", BANNER, null);
        // The align is given before start-up; after the replay the banner is at top centre, which
        // the test takes as the align's own code being kept.
        adManager.setBannerAlign(activity, AdManager.BANNER_TOP_10);
        adManager.initBanner(activity, BANNER, 1);
        adManager.loadBanner(activity, 0, BANNER, "0");
        startUp();
        BackendRule.await(() -> child(ATNativeBannerView.class) != null);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(child(ATNativeBannerView.class)));
    }

    @Test
    public void bannerLoadsHiddenAtItsPositionShowsAndCallsBack() throws Exception {
        UnityAdManager ads = ready();
        ads.setBannerListener(BANNER);
        // Position code 2 puts the banner at bottom centre.
        ads.initBanner(BANNER, 2);
        ads.loadBanner(0, BANNER, "0");
        idle(0);
        ATNativeBannerView banner = child(ATNativeBannerView.class);
        // The banner is added hidden and becomes visible only on showBanner.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));
        // Size is 320 by 60 dp, converted to pixels.
        assertEquals(DIPUtils.dip2px(activity, 320) + "x" + DIPUtils.dip2px(activity, 60),
                banner.getLayoutParams().width + "x" + banner.getLayoutParams().height);
        assertTrue(ads.isReadyBanner(BANNER));

        ads.showBanner(BANNER);
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(banner, "AD srv_banner");
        ads.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        ads.destroyBanner();
        // destroyBanner removes the view from the content frame.
        assertNull(child(ATNativeBannerView.class));

        assertEquals(Arrays.asList("setBannerListener_onAdLoaded()", "setBannerListener_onShowSuccess()",
                "setBannerListener_onAdOpened()", "setBannerListener_onClick(banner)"), messages("setBannerListener_"));
        // Each step of the banner flow must produce a report carrying the game's unit name as
        // JPCPlacementID.
        for (String event : new String[]{"triggerLoadAd", "loadAdCallBack", "isReadyAds", "triggerShowAd", "showAdResult", "kDidClickAd"}) {
            assertEquals(event, BANNER, report(event, "banner").getJSONObject("event_extra").getString("JPCPlacementID"));
        }
        assertEquals("true", report("isReadyAds", "banner").getJSONObject("event_extra").getString("result"));
    }

    @Test
    public void interstitialLoadsShowsPlaysAndClosesAndAClosedOneShowsNothing() throws Exception {
        UnityAdManager ads = ready();
        ads.setInterstitialListener(INTERSTITIAL);
        ads.initInterstitial(INTERSTITIAL);
        ads.loadInterstitial(INTERSTITIAL);
        idle(0);
        assertTrue(ads.isReadyInterstitial(INTERSTITIAL));
        ads.showInterstitial(INTERSTITIAL);
        View content = activity.findViewById(android.R.id.content);
        click(content, "AD srv_interstitial");
        // Five seconds of main-looper time pass before Close is clicked.
        idle(5000);
        click(content, "Close");
        // After closing, the ad's view is gone from the content.
        assertNull(find(content, "AD srv_interstitial"));
        assertEquals(Arrays.asList("setInterstitialListener_onAdLoaded()", "setInterstitialListener_onAdOpened()",
                "setInterstitialListener_onShowSuccess()", "setInterstitialListener_onAdOpened()",
                "setInterstitialListener_onClick(intertitial)", "setInterstitialListener_onAdClosed()"), messages("setInterstitialListener_"));
        // The show report also carries the served placement id.
        assertEquals("srv_interstitial", report("triggerShowAd", "intertitial").getJSONObject("event_extra").getString("placementid"));

        ads.loadInterstitial(INTERSTITIAL);
        idle(0);
        // Closing after a reload and before show leaves nothing to show: no view appears and the
        // game gets one more message, taking the total from 6 to 7.
        ads.closeInterstitial();
        ads.showInterstitial(INTERSTITIAL);
        idle(0);
        assertNull(find(content, "AD srv_interstitial"));
        assertEquals(7, messages("setInterstitialListener_").size());
    }

    @Test
    public void rewardedVideoRewardsAWatchedPlayOnlyAndIsGoneOnceDestroyed() throws Exception {
        UnityAdManager ads = ready();
        View content = activity.findViewById(android.R.id.content);
        ads.setRewardListener(REWARD);
        ads.initReward(REWARD);
        ads.loadReward(REWARD);
        idle(0);
        assertTrue(ads.isReady(REWARD));
        ads.showReward(REWARD, "level_end");
        // Five seconds pass before Close, and the messages then report the reward as 1 and the
        // video as completed.
        idle(5000);
        click(content, "Close");
        assertEquals(Arrays.asList("setRewardListener_onRewardedVideoAdLoaded()", "setRewardListener_onRewardedVideoStarted()",
                "setRewardListener_onRewarded(1)", "setRewardListener_onRewardedVideoAdClosed(1)",
                "setRewardListener_onRewardedVideoCompleted()"), messages("setRewardListener_"));
        // The placement name passed to showReward reaches the server as event_position.
        assertEquals("level_end", report("rewardedInfo", "rewardvideo").getString("event_position"));

        UnityPlayer.messages.clear();
        ads.loadReward(REWARD);
        idle(0);
        ads.showReward(REWARD, "shop");
        // Closed at once: only loaded and started have arrived at this point, and the closing
        // messages with 0 come within the next 800 ms.
        click(content, "Close");
        assertEquals(2, messages("setRewardListener_").size());
        idle(800);
        assertEquals(Arrays.asList("setRewardListener_onRewardedVideoAdLoaded()", "setRewardListener_onRewardedVideoStarted()",
                "setRewardListener_onRewarded(0)", "setRewardListener_onRewardedVideoAdClosed(0)"), messages("setRewardListener_"));

        ads.loadReward(REWARD);
        idle(0);
        ads.destroyReward();
        // After destroyReward, a loaded reward no longer counts as ready.
        assertFalse(ads.isReady(REWARD));
    }

    @Test
    public void nativeAdShowsRenderedAtTheAskedRectangleAndCallsBack() throws Exception {
        UnityAdManager ads = ready();
        ads.setNativeListener(NATIVE);
        ads.initNative(NATIVE);
        ads.loadNative(NATIVE);
        idle(0);
        assertTrue(ads.isReadyNative(NATIVE));
        // x 40, y 200, width 640 and height 360 become the view's left and top margins and its
        // size.
        ads.showNative(NATIVE, 40, 200, 640, 360);
        idle(0);
        ATNativeAdView view = child(ATNativeAdView.class);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals("40,200 640x360", params.leftMargin + "," + params.topMargin + " " + params.width + "x" + params.height);
        assertEquals("AD srv_native", ((TextView) view.findViewById(R.id.tv_native_ad_title)).getText());
        assertNotNull(find(view.findViewById(R.id.fl_native_ad_content), "AD srv_native"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_native_ad_from).getVisibility());
        // The install button is one sixth of the width: 640 / 6 = 106 px.
        assertEquals(640 / 6, view.findViewById(R.id.tv_native_ad_install_btn).getLayoutParams().width);
        // The requested width is also stored under native_width.
        assertEquals(640, SpUtils.getIntValueFromSP(activity, "native_width"));
        view.performClick();

        ads.hideNative();
        // hideNative makes the view INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view.getVisibility());
        ads.destroyNative();
        assertNull(child(ATNativeAdView.class));
        // Destroying the native ad also clears its readiness.
        assertFalse(ads.isReadyNative(NATIVE));
        assertEquals(Arrays.asList("setNativeListener_onAdLoaded()", "setNativeListener_onAdOpened()",
                "setNativeListener_onShowSuccess()", "setNativeListener_onClick(native)"), messages("setNativeListener_"));
        assertEquals("Success", report("showAdResult", "native").getJSONObject("event_extra").getString("result"));
    }

    @Test
    public void aFailedLoadReachesUnityAndTheServer() throws Exception {
        UnityAdManager ads = ready();
        // A unit the setting does not name fails to load with the no-fill reason, which reaches
        // both the game and the loadAdCallBack report.
        ads.setNativeListener("talnenix_unknown");
        ads.loadNative("talnenix_unknown");
        idle(0);
        assertEquals(Arrays.asList("setNativeListener_onAdFailedToLoad(no fill: empty placement id)"), messages("setNativeListener_"));
        JSONObject extra = report("loadAdCallBack", "native").getJSONObject("event_extra");
        assertEquals("Fail|no fill: empty placement id", extra.getString("result") + "|" + extra.getString("reason"));
    }

    /**
     * Runs the action with System.exit refused; returns the status it asked for, or -1.
     */
    private static int withExitRefused(Runnable action) {
        // Stays -1 unless an exit is asked for.
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything else so the runtime keeps working; checkExit records
        // the status and throws, so the process is not ended.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } finally {
            // Restored in finally so later tests run under the previous manager.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    @Test
    public void backShowsTheExitAdContinueClosesItAndExitLeavesTheApp() throws Exception {
        ready();
        // With the SDK ready, back shows the native exit ad inside fl_content together with the
        // app name.
        activity.onBackPressed();
        idle(0);
        assertNotNull(find(activity.findViewById(R.id.fl_content), "AD srv_native_exit"));
        assertEquals("Back end", ((TextView) activity.findViewById(R.id.tv_gameName)).getText());
        JSONObject shown = report("showAdResult", "native_exit").getJSONObject("event_extra");
        assertEquals("talnenix_native_exit|srv_native_exit", shown.getString("JPCPlacementID") + "|" + shown.getString("placementid"));

        // Continue closes the dialog; back then reopens it, and back again closes it.
        activity.findViewById(R.id.tv_continue).performClick();
        assertNull(activity.findViewById(R.id.tv_exit));
        activity.onBackPressed();
        assertNotNull(activity.findViewById(R.id.tv_exit));
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.tv_exit));

        activity.onBackPressed();
        View exit = activity.findViewById(R.id.tv_exit);
        // Exit asks for status 0, removes the dialog and starts the home screen.
        assertEquals(0, withExitRefused(exit::performClick));
        assertNull(activity.findViewById(R.id.tv_exit));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backWithTheSdkReadyButNoAdapterLeavesTheApp() {
        // The SDK counts as ready but no adapter was created, so showExitAd goes straight to exit
        // with status 0.
        SettingController.getInstance().mSDKHasInit = true;
        AdManager ads = new AdManager();
        assertEquals(0, withExitRefused(() -> ads.showExitAd(activity)));
    }

    @Test
    public void theOtherCallsLogEventsKeepTheGroupAndRefreshSegmentsOnce() throws Exception {
        UnityAdManager ads = ready();
        // The group id given here appears as cgroup_id in the event log that follows.
        ads.ReceiveGameGroupId("cgroup_7");
        ads.talnenixEventLog("gameEvent", "level", "level_3", "{\"score\":120}");
        JSONObject log = backend.reports("level", 1).get(0);
        assertEquals("gameEvent|level_3", log.getString("event_sort") + "|" + log.getString("event_position"));
        assertEquals("cgroup_7|{\"score\":120}", log.getJSONObject("event_extra").getString("cgroup_id") + "|"
                + log.getJSONObject("event_extra").getString("game_extra"));
        assertEquals(CommonDeviceUtil.getJPID(activity), ads.GetDeviceID());
        assertFalse(ads.GetDeviceID().isEmpty());

        // Counts the setting requests so far, so the test can check that the attribution data adds
        // exactly one.
        int asked = backend.reports("requestTime", 1).size();
        ATSDK.customMap.clear();
        // The first attribution triggers a new request, and once it is served cohort_level becomes
        // new_user in ATSDK.customMap.
        ads.ReceiveAdJustData("{\"network\":\"Organic\"}");
        backend.reports("requestTime", asked + 1);
        BackendRule.await(() -> "new_user".equals(ATSDK.customMap.get("cohort_level")));
        // A second attribution is stored but does not request again; the sleep gives any extra
        // request time to arrive before the count is checked.
        ads.ReceiveAdJustData("{\"network\":\"Facebook\"}");
        assertEquals("{\"network\":\"Facebook\"}", SpUtils.getStrValueFromSP(activity, "adjust_callback_json"));
        idle(0);
        Thread.sleep(200);
        assertEquals(asked + 1, backend.reports("requestTime", 1).size());

        UnityPlayer.messages.clear();
        // No message reaches the game for this call.
        ads.openOppoGameCenter();
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
