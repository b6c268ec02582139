/*
 * Extends TalnenixAppStart to reuse its class-wide server, start-up and printers, and overrides
 * start() so only this script runs for this class. Ad types are taken one at a time in the order a
 * game would: listener, init, load, readiness, show, then player clicks and destroy. Between calls
 * the main looper runs, by fixed looper time for on-screen timers or by settle() for answers from
 * local servers. Clicks go by visible text and climb to the nearest clickable ancestor. It ends by
 * printing UnityPlayer's recorded messages and waiting for 60 backend reports.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnenix.coresdk.app.TalnenixMainActivity;
import com.talnenix.unitybridge.UnityAdManager;
import com.talnenix.unitybridge.UnityLoginManager;
import com.talnenix.unityumengbridge.UnityUmengBridge;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The game script's part (README "Start"): starts the talnenix app as TalnenixAppStart does (its
 * server and start-up), then calls the Unity bridges as the game's C# would (each ad type loaded,
 * shown, clicked and closed, the other ad calls, sign-in, online config and events, the back press
 * with its exit ad) and prints what comes back: every UnitySendMessage as it is sent, the screens,
 * and at the end the reports that the backend's stand-in server received. Asserts nothing.
 */
public class UnityScriptExample extends TalnenixAppStart {
    /**
     * Listener object names; each ad type uses the same name for its listener, init, load,
     * readiness check and show.
     */
    private static final String BANNER = "talnenix_banner";
    private static final String INTERSTITIAL = "talnenix_interstitial";
    private static final String REWARD = "talnenix_reward";
    private static final String NATIVE = "talnenix_native";

    @Override
    @Test
    public void start() throws Exception {
        ActivityController<TalnenixMainActivity> host = openHostActivity();
        Activity activity = host.get();

        say("new UnityAdManager().init");
        UnityAdManager ads = new UnityAdManager();
        ads.init("talnenix_app", "1", BANNER);

        say("banner: listener, init at the top, load, isReady, show");
        ads.setBannerListener(BANNER);
        ads.initBanner(BANNER, 1);
        ads.loadBanner(0, BANNER, "0");
        // settle() follows each load and show, since readiness and the shown view depend on
        // answers from the local server.
        settle();
        say("isReadyBanner: " + ads.isReadyBanner(BANNER));
        ads.showBanner(BANNER);
        settle();
        printScreen(activity);
        say("banner: click, hide, destroy");
        // The banner is matched by the text it shows; if no shown view has it, click prints that
        // and the script goes on.
        click(activity, "AD srv_banner");
        ads.hideBanner();
        ads.destroyBanner();

        say("interstitial: listener, init, load, isReady, show");
        ads.setInterstitialListener(INTERSTITIAL);
        ads.initInterstitial(INTERSTITIAL);
        ads.loadInterstitial(INTERSTITIAL);
        settle();
        say("isReadyInterstitial: " + ads.isReadyInterstitial(INTERSTITIAL));
        ads.showInterstitial(INTERSTITIAL);
        settle();
        printScreen(activity);
        say("interstitial: click, watch, close");
        click(activity, "AD srv_interstitial");
        idle(5000);
        click(activity, "Close");
        ads.destroyInterstitial();

        say("rewarded video: listener, init, load, isReady, show for the scene level_end");
        ads.setRewardListener(REWARD);
        ads.initReward(REWARD);
        ads.loadReward(REWARD);
        settle();
        say("isReady: " + ads.isReady(REWARD));
        // The scene name is the second argument; this show is watched for 5 s of looper time,
        // while the later "shop" show is closed with no wait.
        ads.showReward(REWARD, "level_end");
        say("rewarded video: watched to the end, then closed");
        idle(5000);
        click(activity, "Close");
        idle(1000);
        say("rewarded video: loaded again, shown for the scene shop and closed at once");
        ads.loadReward(REWARD);
        settle();
        ads.showReward(REWARD, "shop");
        click(activity, "Close");
        idle(1000);
        ads.destroyReward();
        // Asked after destroyReward, so the printed value shows what destroy leaves.
        say("isReady after destroyReward: " + ads.isReady(REWARD));

        say("native: listener, init, load, isReady, show at 40,200 640x360");
        ads.setNativeListener(NATIVE);
        ads.initNative(NATIVE);
        ads.loadNative(NATIVE);
        settle();
        say("isReadyNative: " + ads.isReadyNative(NATIVE));
        // Arguments are x 40, y 200, width 640 and height 360, as the step above names them.
        ads.showNative(NATIVE, 40, 200, 640, 360);
        settle();
        printScreen(activity);
        ads.hideNative();
        ads.destroyNative();

        say("the other ad calls");
        ads.talnenixEventLog("gameEvent", "level", "level_3", "{\"score\":120}");
        ads.ReceiveGameGroupId("cgroup_7");
        say("GetDeviceID: " + ads.GetDeviceID());
        ads.ReceiveAdJustData("{\"network\":\"Organic\",\"trackerName\":\"Organic\"}");
        settle();
        ads.openOppoGameCenter();

        say("sign-in: UnityLoginManager (no channel plug-in in this build)");
        UnityLoginManager login = UnityLoginManager.getInstance();
        login.init("pay_app_key", activity);
        // A null account listener is passed, so the calls below run with no listener of the
        // script's own.
        login.setAccountListener(null);
        login.register();
        login.login();
        login.notifyZone("1", "zone 1", "role_1", "Hero");
        login.createRole("1", "role_1");
        login.getUserInfo();
        login.isLogin();
        login.logout(null);
        login.isRealNameAuth();
        login.exit();
        login.destroy();

        say("online config and events: UnityUmengBridge (the console has set game_tip)");
        // Parameters are set on the agent before the bridge's init, so game_tip can be read back
        // after settle().
        OnlineConfigAgent.getInstance().setServerParams(new JSONObject("{\"game_tip\":\"Collect the stars\"}"));
        UnityUmengBridge umeng = new UnityUmengBridge();
        umeng.uMenginitOnlineConfig();
        settle();
        say("uMengGetParamJson(game_tip): " + umeng.uMengGetParamJson("game_tip"));
        umeng.uMengEventWithLabel("level_start", "level_3");
        umeng.uMengEventWithAttributes("purchase", "{\"item\":\"sword\",\"price\":6}");

        say("back pressed: the exit ad");
        // Called directly on the host; settle() lets the exit ad appear before the screen is
        // printed and "Continue" is clicked.
        activity.onBackPressed();
        settle();
        printScreen(activity);
        say("exit dialog: continue");
        click(activity, "Continue");

        System.out.println("== messages Unity got: " + UnityPlayer.messages.size());
        for (String message : UnityPlayer.messages) {
            System.out.println("  " + message);
        }
        // Waits for up to 60 reports, printing fewer if they have not arrived after about 3 s.
        printReports(server, 60);
        host.pause().stop().destroy();
    }

    private static void say(String step) {
        System.out.println("== C#: " + step);
    }

    /**
     * Moves looper time only, with no real sleep, so timers on the main looper fire but answers
     * from other threads may still be missing.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper a little while the answers of the local servers come in.
     */
    private static void settle() throws InterruptedException {
        // About 200 ms of real sleep with idle() between, without advancing the looper clock, so
        // delayed tasks stay pending.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Clicks the view on screen that shows this text, as the player's touch would: the text or the
     * nearest view around it that takes clicks.
     */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor with a click listener; if none has one, the loop stops at
        // the root view, which is clicked anyway.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        System.out.println("== player clicks \"" + text + "\"" + (view == null ? ": not on screen" : ""));
        if (view != null) {
            view.performClick();
            // Runs the tasks the click posted for the current time.
            idle(0);
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares as a CharSequence, so styled text matches too; isShown requires
        // the view and all its ancestors to be visible. The search is depth-first and returns the
        // first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
