/*
 * Starts the app's start-up under Robolectric against a backend server on port 18080 that lives
 * for the whole class, then prints screens and the JSON reports the server collected.
 * openHostActivity, printReports and printScreen are static and package-visible so a subclass can
 * reuse the same start-up and output. start() here only opens the host activity, closes it and
 * waits for seven reports. Waits that depend on other threads alternate main-looper idling with 10
 * ms real sleeps, capped at 300 rounds.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.backend.BackendServer;
import com.talnenix.commonsdk.base.activity.SplashActivity;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.coresdk.app.TalnenixApplication;
import com.talnenix.coresdk.app.TalnenixMainActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the talnenix app (README "Start"): the backend's stand-in server on the port that
 * talnenix_games_config names, the app's Application, the splash, and the Unity host activity it
 * opens; prints the log, each screen and the reports the server received. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnenixApplication.class)
public class TalnenixAppStart {
    static final BackendServer server = new BackendServer();

    @BeforeClass
    public static void startServer() throws Exception {
        // Set once here so the logs of every test in the class go to stdout.
        ShadowLog.stream = System.out;
        System.out.println("== backend stand-in at " + server.start(18080));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        ActivityController<TalnenixMainActivity> main = openHostActivity();
        System.out.println("== host activity closed");
        // The host is closed before reports are awaited, so any report it sends while shutting
        // down can count toward the seven.
        main.pause().stop().destroy();
        printReports(server, 7);
    }

    /**
     * Runs start-up until the setting is in, then the splash (printed) until it opens the Unity
     * host activity, which is printed and returned.
     */
    static ActivityController<TalnenixMainActivity> openHostActivity() throws Exception {
        System.out.println("== start-up: waiting for the setting");
        // Start-up may finish on other threads, so idle() alternates with a real 10 ms sleep.
        // After 300 rounds, about 3 s, the loop goes on whether or not mSDKHasInit was set.
        for (int i = 0; i < 300 && !SettingController.getInstance().mSDKHasInit; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        System.out.println("== splash");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 500 ms of looper time before the first print, then 4 s more before the splash's started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        printScreen(splash.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("== splash opened " + next);
        // The splash is closed before the host is built from its intent, as it would be after
        // handing over.
        splash.pause().stop().destroy();
        ActivityController<TalnenixMainActivity> main = Robolectric.buildActivity(TalnenixMainActivity.class, next).setup();
        printScreen(main.get());
        return main;
    }

    /**
     * Prints the reports the backend stand-in received, once it has at least the given number.
     */
    static void printReports(BackendServer server, int atLeast) throws Exception {
        // Polls at most 300 times, about 3 s of sleep, then prints whatever has arrived, so fewer
        // than atLeast reports is not an error.
        for (int i = 0; i < 300 && server.reports().size() < atLeast; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== reports received by the backend stand-in: " + server.reports().size());
        for (String body : server.reports()) {
            // Each report needs eventType, adType, session and an event_extra object, or
            // getString/getJSONObject throws; event_position is optional and prints as an empty
            // string when missing.
            JSONObject report = new JSONObject(body);
            System.out.println("  " + report.getString("eventType") + " " + report.optString("event_position")
                    + " adType:" + report.getString("adType") + " session:" + report.getString("session")
                    + " " + report.getJSONObject("event_extra"));
        }
    }

    static void printScreen(Activity activity) {
        System.out.println("== screen of " + activity.getClass().getName());
        printView(activity.getWindow().getDecorView(), "  ");
    }

    private static void printView(View view, String indent) {
        // Unlike a printer that skips hidden views, this one prints every view and tags hidden
        // ones GONE or INVISIBLE.
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" id/").append(view.getId());
            }
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // A drawable not made from a resource has no positive resource id and is printed as
            // "bitmap".
            int resId = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line.append(" image:").append(resId > 0 ? view.getResources().getResourceEntryName(resId) : "bitmap");
        }
        if (view instanceof TextView) {
            // Text is printed even when empty, as "".
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
