/*
 * Tests for the per-placement native ad loader. Once app settings are fetched, a load goes through
 * the placement's unit groups and stores the ad in the loader's cache. Only the newest request's
 * listener hears the result. Later loads are answered from the cache, and a placement without
 * settings fails with a message that names it. The placement's auto-refresh setting is copied into
 * an open setting. The second test shows that settings kept across a restart give the strategy
 * without another settings request.
 */
package com.anythink.nativead.loader;

import static com.talnenix.commonsdk.base.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.AnythinkTestBase;
import com.anythink.core.api.AdError;
import com.anythink.core.settings.AppSettingManager;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativeOpenSetting;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.network.standin.StandInNativeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest extends AnythinkTestBase {
    /**
     * Listeners may be called from worker threads, hence the copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private ATNativeNetworkListener listener(String name) {
        return new ATNativeNetworkListener() {
            public void onNativeAdLoaded() { events.add(name + " loaded"); }
            public void onNativeAdLoadFail(AdError error) { events.add(name + " failed " + error.getDesc()); }
        };
    }

    @Test
    public void theNewestRequestLoadsThroughTheUnitGroupsIntoTheCache() throws Exception {
        AppSettingManager.getInstance(app).fetchSettings("a_app", "native_placement");
        // The adapter's init params becoming non-null is taken as the sign that the fetched
        // settings have reached it.
        await(() -> StandInNativeAdapter.getInitParams() != null);
        NativeAdLoader loader = NativeAdLoader.getInstance(app, "native_placement");
        loader.loadAd(Map.of("tt_image_width", 300), listener("first"));
        // Two loads are issued back to back: only the second listener hears a result, and the ad
        // is built with its image width of 320, not the first request's 300.
        loader.loadAd(Map.of("tt_image_width", 320), listener("second"));
        await(() -> !events.isEmpty());
        assertEquals(List.of("second loaded"), events);

        CustomNativeAd ad = (CustomNativeAd) loader.getCachedAd().getAdObject();
        assertEquals("AD native_unit", ad.getTitle());
        assertEquals(320, ad.getAdMediaView().getMinimumWidth());
        ATNativeOpenSetting refresh = new ATNativeOpenSetting();
        // The placement's settings turn auto refresh on with an interval of 30000 ms.
        loader.applyAutoRefreshSetting(refresh, "native_placement");
        assertTrue(refresh.isAutoRefresh);
        assertEquals(30000L, refresh.autoRefreshTime);

        // A further load on the same placement also reports loaded, while the unknown placement
        // fails with "no strategy for placement unknown".
        NativeAdLoader.getInstance(app, "native_placement").loadAd(null, listener("cached"));
        NativeAdLoader.getInstance(app, "unknown").loadAd(null, listener("unknown"));
        await(() -> events.size() == 3);
        assertEquals(List.of("second loaded", "cached loaded", "unknown failed no strategy for placement unknown"), events);
        ATNativeOpenSetting unchanged = new ATNativeOpenSetting();
        // With no strategy the open setting is left as it was, with auto refresh off.
        NativeAdLoader.getInstance(app, "unknown").applyAutoRefreshSetting(unchanged, "unknown");
        assertFalse(unchanged.isAutoRefresh);
    }

    @Test
    public void afterARestartTheKeptSettingsGiveTheStrategyWithoutAFetch() throws Exception {
        AppSettingManager.getInstance(app).fetchSettings("a_app", "native_placement");
        await(() -> StandInNativeAdapter.getInitParams() != null);
        restartSettings();

        NativeAdLoader.getInstance(app, "native_placement").loadAd(null, listener("restarted"));
        await(() -> !events.isEmpty());
        assertEquals(List.of("restarted loaded"), events);
        // The count of one settings request shows the restarted settings answered from what was
        // kept, without fetching again.
        assertEquals(1, requests("/settings"));
    }
}
