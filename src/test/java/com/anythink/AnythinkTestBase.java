package com.anythink;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.AdCacheManager;
import com.anythink.core.common.SettingsStore;
import com.anythink.core.common.net.LocalServer;
import com.anythink.core.settings.AppSettingManager;
import com.anythink.myoffer.b.OfferStore;
import com.anythink.network.standin.StandInNativeAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Starts the SDK on the test's application as in a new process, and the stand-in ad server on a free port. */
public abstract class AnythinkTestBase {
    protected Application app;
    protected LocalServer server;

    /** A new process: no settings manager, settings, ad cache, offer store or started network yet. */
    protected static void newProcess() throws Exception {
        // All three are static fields reset through reflection, so a renamed field fails here with
        // NoSuchFieldException.
        restartSettings();
        clear(OfferStore.class, "instance");
        clear(StandInNativeAdapter.class, "initParams");
    }

    /** The settings and the ads in memory as in a new process; the database and the started network stay. */
    protected static void restartSettings() throws Exception {
        clear(AppSettingManager.class, "instance");
        clear(AppSettingManager.class, "cachedSettings");
        SettingsStore.getInstance(null).save(null);
        Field cache = AdCacheManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(AdCacheManager.getInstance())).clear();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null, so only static fields can be cleared this way.
        field.set(null, null);
    }

    @Before
    public void startSdkAndServer() throws Exception {
        // The reset comes before init, so each test starts the SDK as if in a fresh process.
        newProcess();
        app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "a_app", "a_key");
        // Port 0 takes a free port, so URLs are built through server.url.
        server = LocalServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The requests the server received whose path and query start with the prefix. */
    protected long requests(String prefix) {
        // A repeated request is counted each time, not once.
        return server.getRequests().stream().filter(r -> r.startsWith(prefix)).count();
    }
}
