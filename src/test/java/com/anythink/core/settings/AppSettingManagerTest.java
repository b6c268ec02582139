/*
 * Tests settings fetching against the base class's local server. Defaults apply before a fetch.
 * Afterwards the server's settings are stored, survive a simulated restart and start
 * StandInNativeAdapter. It also checks how repeated fetches behave when one fails or is still
 * running.
 */
package com.anythink.core.settings;

import static com.talnenix.commonsdk.base.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.AnythinkTestBase;
import com.anythink.core.common.base.CoreConstants;
import com.anythink.core.common.net.LocalServer;
import com.anythink.network.standin.StandInNativeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppSettingManagerTest extends AnythinkTestBase {

    @Test
    public void defaultsUntilFetchedThenTheServerSettingsAreSavedAndStartTheAdapters() throws Exception {
        AppSettingManager manager = AppSettingManager.getInstance(app);
        // Before any fetch, loadSettings gives defaults, and they count as expired.
        assertTrue(manager.loadSettings("a_app").isDefault);
        assertTrue(manager.isSettingsExpired("a_app"));
        assertEquals(50 * 1024L, AppSettingManager.getCacheSizeLimit());

        manager.fetchSettings("a_app", "native_placement");
        // Waits for both effects of the fetch: the adapter has its init params, and non-default
        // settings are stored.
        await(() -> StandInNativeAdapter.getInitParams() != null && !manager.loadSettings("a_app").isDefault);

        // Exactly one settings request is made, carrying the app and placement ids.
        assertEquals(1, requests("/settings?app_id=a_app&pl_id=native_placement"));
        assertFalse(manager.isSettingsExpired("a_app"));
        // The cache limit now comes from the server's settings instead of the default.
        assertEquals(102400L, AppSettingManager.getCacheSizeLimit());
        // The server's EU flag is saved in the SDK's preferences.
        assertEquals("{\"is_eu\":0}", app.getSharedPreferences(CoreConstants.PREFERENCE_NAME, 0).getString("EU_INFO", null));
        assertEquals(Map.of("app_id", "standin_app", "app_key", "standin_key"), StandInNativeAdapter.getInitParams());

        // Clears the in-memory singletons, so the next load must read the saved settings.
        newProcess();
        AppSettings stored = AppSettingManager.getInstance(app).loadSettings("a_app");
        assertFalse(stored.isDefault);
        assertTrue(stored.getRequestTime() > 0);
    }

    @Test
    public void aFailedFetchIsRetriedAndAFetchInFlightSkipsTheNext() throws Exception {
        AppSettingManager manager = AppSettingManager.getInstance(app);
        // With the server down the fetch fails. The test waits for the manager's failure log line,
        // and the settings stay default.
        server.stop();
        manager.fetchSettings("a_app", "p");
        await(() -> ShadowLog.getLogsForTag(AppSettingManager.TAG).stream().anyMatch(log -> log.msg.startsWith("app strg f!")));
        assertTrue(manager.loadSettings("a_app").isDefault);

        // A fresh server counts requests from zero.
        server = LocalServer.start(0);
        manager.fetchSettings("a_app", "p");
        // This fetch is issued while the previous one is still running, so no second request is
        // expected.
        manager.fetchSettings("a_app", "p");
        await(() -> !manager.loadSettings("a_app").isDefault);
        assertEquals(1, requests("/settings"));
    }
}
