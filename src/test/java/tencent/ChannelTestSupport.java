package tencent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tencent.ysdk.YsdkTestSupport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.server.YsdkServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gamelib.util.LayoutUtil;

/** Starts the channel app's game activity in a test, as after the splash on a device. */
public final class ChannelTestSupport {
    private ChannelTestSupport() {
    }

    /**
     * The sign-in SDK attached as the manifest does, then the game's main activity. The process-wide
     * statics of TencentApi are cleared first: each test is a new process on a device.
     */
    public static Activity startMain() {
        // Set through reflection; the other two statics are assigned directly.
        setStatic(TencentApi.class, "splashActivity", null);
        TencentApi.dialog = null;
        TencentApi.mAntiAddictExecuteState = false;
        YsdkTestSupport.attachProvider();
        // a game round that an earlier test left running ends, as the game's onDestroy ends it
        YSDKApi.setAntiAddictGameEnd();
        Activity activity = Robolectric.buildActivity(TencentMainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * idleFor runs tasks that fall due within the span. The extra idle runs whatever those tasks
     * posted for now.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of that id name under root, or null. */
    public static View find(View root, String idName) {
        // Null when no view with that id is under root.
        return root.findViewById(LayoutUtil.getIdResourceId(root.getContext(), idName));
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** The play-time calls of one fact type (11 start, 12 heartbeat, 13 end) that the server received. */
    public static List<YsdkServer.Received> timing(YsdkServer server, String factType) {
        List<YsdkServer.Received> found = new ArrayList<>();
        // factType is compared as a string. A request without it never matches.
        for (YsdkServer.Received request : YsdkTestSupport.received(server, "/hope/judgeTiming")) {
            if (factType.equals(request.params().get("factType"))) {
                found.add(request);
            }
        }
        return found;
    }
}
