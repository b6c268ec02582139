/*
 * Loads video feed ads through VideoFeedsAdapter under Robolectric against the server held by
 * AdServerTestBase, and checks the request, filtering, cache, download and show path, plus how
 * failures reach the load listener. Every adapter the helper builds shares this test's devMap and
 * events list. After show, the values the adapter stored in devMap can be read back. Each load
 * callback lands in events marked by the thread it ran on. Tests poll conditions with await before
 * asserting, because callbacks and cache writes arrive after load2 returns.
 */
package com.mintegral.msdk.videofeeds.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.VideoView;

import com.mintegral.msdk.AdServerTestBase;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.videocommon.cache.CampaignCache;
import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;
import com.mintegral.msdk.videofeeds.listener.LoadListener;
import com.mintegral.msdk.videofeeds.listener.ShowListener;
import com.mintegral.msdk.videofeeds.vfplayer.VideoFeedsAdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedsAdapterTest extends AdServerTestBase {
    /**
     * A copy-on-write list, because listener callbacks may add to it on another thread while the
     * test thread reads and clears it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Shared by every adapter built in one test. The adapter also writes its download task, show
     * listener and unit setting here under its own keys, which the first test reads back.
     */
    private final Map<String, Object> devMap = new HashMap<>();

    /**
     * The placement id put here must come back as placement_id in the ad request. The listener
     * prefixes "off main: " when a callback runs off the main looper, so comparing exact strings
     * also checks the thread.
     */
    private VideoFeedsAdapter adapter(String unitId) {
        devMap.put(MIntegralConstans.PLACEMENT_ID, "placement_v");
        VideoFeedsAdapter adapter = new VideoFeedsAdapter(app, unitId, devMap);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoadSuccess() {
                events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ") + "success");
            }

            @Override
            public void onLoadFailed(String msg) {
                events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ") + "failed: " + msg);
            }
        });
        return adapter;
    }

    @Test
    public void loadRequestsFiltersSavesDownloadsAndShows() throws Exception {
        VideoFeedsAdapter adapter = adapter("feeds");
        assertFalse(adapter.isReady());
        // The third argument, 4, is sent as ad_num in the request checked below.
        adapter.load2(2, 0, 4, true);
        await(() -> !events.isEmpty());
        // Exactly one callback, and it has no "off main: " prefix, so success was delivered on the
        // main looper.
        assertEquals(Collections.singletonList("success"), events);

        // The first request the server recorded is the ad request, and its parameters are compared
        // as strings.
        Map<String, String> request = server.getRequests().get(0);
        assertEquals("95", request.get("ad_type"));
        assertEquals("2", request.get("req_type"));
        assertEquals("4", request.get("ad_num"));
        assertEquals("placement_v", request.get("placement_id"));
        assertEquals("2", request.get("ad_source_id"));
        // offer type 99 and the campaign without a video are dropped
        await(() -> CampaignCache.getInstance().queryCampaigns("feeds", 0) != null);
        List<Long> saved = new ArrayList<>();
        for (CampaignEx c : CampaignCache.getInstance().queryCampaigns("feeds", 0)) {
            saved.add(c.getId());
        }
        // Only campaigns 4001 and 4004 survive filtering, and they are saved in that order.
        assertEquals(Arrays.asList(4001L, 4004L), saved);
        // Readiness is polled separately, since it does not hold yet when the success callback
        // fires.
        await(adapter::isReady);

        List<String> shown = new ArrayList<>();
        VideoFeedsAdView view = adapter.show(new ShowListener() {
            @Override
            public void onShowSuccessed() {
                shown.add("shown");
            }

            @Override
            public void onShowFailed(String msg) {
                shown.add("failed: " + msg);
            }
        });
        assertNotNull(view);
        // The show listener is called before show returns, because the assertion runs with no
        // waiting.
        assertEquals(Collections.singletonList("shown"), shown);
        // The downloaded file must exist, and the VideoView that is the first child of the
        // returned view must play that same path.
        CampaignDownloadTask task = (CampaignDownloadTask) devMap.get(VideoFeedsAdapter.campaignTaskKey);
        assertTrue(task.getFile().exists());
        assertNotNull(devMap.get(VideoFeedsAdapter.showListenerKey));
        assertTrue(devMap.get(VideoFeedsAdapter.unitSettingKey) instanceof UnitSetting);
        assertEquals(task.getFile().getAbsolutePath(), shadowOf((VideoView) view.getChildAt(0)).getVideoPath());

        // a second load of the unit is served from the cache
        events.clear();
        // A fresh adapter for the same unit still reports success, while the server's request
        // count stays at one.
        adapter("feeds").load2(2, 0, 4, true);
        settle();
        assertEquals(Collections.singletonList("success"), events);
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void loadFailuresReachTheListenerOnTheMainThread() throws Exception {
        // A unit setting whose api_rep_num is 0 makes the feeds_off load fail with "controller
        // don't request ad". The unknown unit fails with "no ads available".
        SettingManager.getInstance().saveUnitSetting("118690", UnitSetting.parse("feeds_off", new JSONObject("{\"api_rep_num\": 0}")));
        adapter("feeds_off").load2(1, 0, 2, false);
        adapter("no_such_unit").load2(1, 0, 2, false);
        await(() -> events.size() == 2);
        // The failures arrive in the order the loads were started, and both arrive on the main
        // looper.
        assertEquals(Arrays.asList("failed: controller don't request ad", "failed: no ads available"), events);
        assertEquals("3", server.getRequests().get(0).get("req_type"));
        // An adapter that never loaded gives no view from show, even with a null listener.
        assertNull(adapter("no_such_unit").show(null));
    }

    @Test
    public void aLoadAfterAnIdFetchTimeoutRequestsWithoutWaitingAgain() throws Exception {
        VideoFeedsAdapter adapter = adapter("no_such_unit");
        // the database is busy, so the first id fetch outlasts its 90 seconds
        synchronized (DatabaseProvider.class) {
            adapter.load2(1, 0, 2, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        }
        await(() -> events.size() == 1);
        settle();

        // The second load must end in its own callback and a second server request, without
        // waiting out the fetch timeout again.
        adapter.load2(1, 0, 2, false);
        await(() -> events.size() == 2);
        assertEquals(2, server.getRequests().size());
    }
}
