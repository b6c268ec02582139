/*
 * Runs the launch path in order under Robolectric. It first replays the logs recorded while the
 * Application was created, then starts the sign-in SDK's local server and creates its init
 * provider by hand. Next it drives the splash and the main activity the splash asks for, clicking
 * buttons by resource-id name. The main looper only moves when idle() is called, so each step
 * idles through the delays a screen waits on before it is printed. print() writes one indented
 * line per visible view.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.server.YsdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.time.Duration;
import java.util.Properties;

import gamelib.util.LayoutUtil;
import tencent.SplashActivity;
import tencent.TencentApplication;
import tencent.TencentMainActivity;

/**
 * Starts the channel app as a device would: its Application, the launcher (consent, splash ad),
 * then the game's main activity with its login panel, and signs in with QQ. It prints the log and
 * each screen; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class ChannelAppStart {

    @Test
    public void start() throws Exception {
        // what the Application logged while Robolectric created it, then the rest as it comes
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ShadowLog keeps each priority as an android.util.Log constant, VERBOSE (2) through
            // ASSERT (7), so type - 2 indexes its letter; for example, 4 gives 'I'.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // Later logs go to stdout as they happen, so the loop above only covers those already
        // recorded.
        ShadowLog.stream = System.out;
        // The sign-in SDK's server, on the port that YSDK_URL in assets/ysdkconf.ini names.
        Properties conf = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ysdkconf.ini")) {
            conf.load(in);
        }
        // Only the port is taken from YSDK_URL, after trimming; a URL with no port gives -1.
        YsdkServer server = YsdkServer.start(URI.create(conf.getProperty("YSDK_URL").trim()).getPort());
        try {
            run();
        } finally {
            // Stopped in finally so a failing step does not leave the port bound.
            server.stop();
        }
    }

    private void run() {
        // The manifest's YSDKInitProvider, as the system creates it for the Application.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.tencent.tmgp.zyqwhghcr.ysdk.initprovider";
        // attachInfo runs the provider's onCreate, so the library directory and authority must be
        // set before this call.
        new YSDKInitProvider().attachInfo(RuntimeEnvironment.getApplication(), info);

        // setup() takes the splash through create, start and resume; idle(ZERO) then runs what it
        // queued, which is expected to show the consent dialog read next.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ZERO);
        Dialog consent = ShadowDialog.getLatestDialog();
        screen("consent", consent.getWindow().getDecorView());
        click(consent.getWindow().getDecorView(), "btn_ok");
        // The waits are looper time, not wall time: 1 s after consent shows the splash ad, and 3 s
        // more let the splash ask for the main activity.
        idle(Duration.ofSeconds(1));
        screen("splash ad", splash.getWindow().getDecorView());
        idle(Duration.ofSeconds(3));

        // Robolectric only records the started intent; it is handed to buildActivity so main gets
        // the splash's extras. If the splash started nothing, next is null and the following line
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(TencentMainActivity.class, next).setup().get();
        idle(Duration.ZERO);
        screen("main activity", main.getWindow().getDecorView());
        click(main.getWindow().getDecorView(), "btn_qq_login");
        // The toast read afterwards is the latest shown, which can come from an earlier step if
        // sign-in showed none.
        idle(Duration.ofMillis(100));
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        screen("signed in", main.getWindow().getDecorView());
    }

    /**
     * idleFor advances the clock and runs the tasks due by then; the extra idle() runs tasks those
     * tasks posted for the new time.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, String idName) {
        // An id name that finds no view under root leaves view null, and performClick then throws
        // a NullPointerException.
        View view = root.findViewById(LayoutUtil.getIdResourceId(root.getContext(), idName));
        System.out.println("== click " + idName);
        view.performClick();
    }

    private static void screen(String title, View root) {
        System.out.println("== screen: " + title);
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                // Ids made at runtime have no resource entry, so the raw number is printed
                // instead.
                line.append(" #").append(view.getId());
            }
        }
        // Empty text is left out of the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
