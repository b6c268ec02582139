package com.tencent.ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.ActivityLifecycleTracker;
import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.server.YsdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Starts the sign-in SDK in a test as the manifest does on a device. */
public final class YsdkTestSupport {
    /**
     * ChannelAppStart spells out the same authority string, so change both together.
     */
    static final String AUTHORITY = "com.tencent.tmgp.zyqwhghcr.ysdk.initprovider";

    private YsdkTestSupport() {
    }

    /**
     * Creates the manifest's YSDKInitProvider with the Application, as the system does before the
     * first activity. The tracker's registration flags live for the whole test JVM while each test
     * has its own Application, so they are cleared first. A device always has a native library
     * folder; this one is empty.
     */
    public static void attachProvider() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // All five fields are static and set with a null receiver. A renamed or missing field
        // fails the test with an AssertionError instead of being passed over.
        setTrackerField("callbacksRegistered", false);
        setTrackerField("firstActivityCreated", false);
        setTrackerField("appInForeground", false);
        setTrackerField("startedActivityCount", 0);
        setTrackerField("lastBackgroundTime", 0L);
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        // attachInfo keeps the context and info and then calls the provider's onCreate, so the SDK
        // starts here as it would on a device.
        new YSDKInitProvider().attachInfo(app, info);
    }

    /** The provider, then a resumed activity named as the game's main activity. */
    static ActivityController<Activity> startSdk() {
        attachProvider();
        // Named before setup(), so the name is already in place when the activity's lifecycle
        // callbacks run.
        YSDKApi.setMainActivity(Activity.class.getName());
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /** Starts the stand-in server on the port YSDK_URL names (read from the file, so also before the SDK starts). */
    public static YsdkServer startServer() throws Exception {
        Properties config = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(Config.CONFIG_FILE)) {
            config.load(in);
        }
        // URI.getPort() gives -1 when YSDK_URL names no port.
        return YsdkServer.start(URI.create(config.getProperty("YSDK_URL")).getPort());
    }

    static void idleMain() {
        // Runs only the main-looper tasks that are due now. It does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to twenty seconds for work on the SDK's own threads, running the main looper meanwhile. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 2000 passes with at least 10 ms of sleep each makes about twenty seconds. The looper is
        // idled before each check, so results the SDK threads post to the main thread are seen. A
        // timeout returns false, so callers assert on the result.
        for (int i = 0; i < 2000; i++) {
            idleMain();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The stat lines written for an event. */
    static List<String> stats(String event) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_STAT")) {
            // The space before the event name keeps a longer name that ends with it from matching.
            // The space after keeps one that starts with it from matching.
            if (item.msg.contains(" event=" + event + " ")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** The game's listener: keeps the sign-in and relation results it hears. */
    static UserListener userListener(List<UserLoginRet> logins, List<UserRelationRet> relations) {
        return new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                logins.add(ret);
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                relations.add(ret);
            }
        };
    }

    /** One pass of TaskManager's minute timer, without waiting the minute. */
    static void tick() throws Exception {
        // DispatchTask is a private inner class, reached by its binary name. It is not static, so
        // its constructor takes the enclosing TaskManager. run() is called on this thread, so the
        // pass finishes before tick returns.
        Class<?> dispatch = Class.forName(TaskManager.class.getName() + "$DispatchTask");
        Constructor<?> constructor = dispatch.getDeclaredConstructor(TaskManager.class);
        constructor.setAccessible(true);
        ((Runnable) constructor.newInstance(TaskManager.getInstance())).run();
    }

    /** The requests of a path that the server received, oldest first. */
    public static List<YsdkServer.Received> received(YsdkServer server, String path) {
        // The order of server.requests() is kept.
        List<YsdkServer.Received> found = new ArrayList<>();
        for (YsdkServer.Received request : server.requests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * True if any message logged under the tag contains the text anywhere.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void setTrackerField(String name, Object value) {
        try {
            Field field = ActivityLifecycleTracker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
