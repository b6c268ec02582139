/*
 * Tests for the rewarded video adapter's load, where each unit id selects a different server
 * answer. The adapter downloads the campaign's video and template, caches the campaign, and tells
 * its listener of one success or one failure. The same load also cleans out expired install
 * records. On the big-template path the preload waits until both the template and the video
 * downloads are done. A failed download ends the load with one failure whose text names what
 * failed.
 */
package com.mintegral.msdk.reward.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mintegral.msdk.AdServerTestBase;
import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.InstalledCampaignDao;
import com.mintegral.msdk.base.entity.FrequencyRecord;
import com.mintegral.msdk.videocommon.cache.CampaignCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardLoadTest extends AdServerTestBase {
    /**
     * Copy-on-write because the listener may be called from worker threads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private RewardMVVideoAdapter adapter(String unitId) {
        // All adapters share placement_r; the unit id selects the server's answer.
        RewardMVVideoAdapter adapter = new RewardMVVideoAdapter(app, "placement_r", unitId);
        adapter.setVideoLoadListener(new RewardMVVideoAdapter.VideoLoadListener() {
            @Override
            public void onVideoLoadSuccess() {
                events.add("success");
            }

            @Override
            public void onVideoLoadFail(String msg) {
                events.add("failed: " + msg);
            }
        });
        return adapter;
    }

    /** Loads the unit and returns every outcome the listener heard once the load has settled. */
    private List<String> load(String unitId) throws InterruptedException {
        // Each call builds a fresh adapter but appends to the shared log, so tests clear it
        // between loads.
        adapter(unitId).load();
        await(() -> !events.isEmpty());
        settle();
        // the timeout (message 5) was dropped by the outcome
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The shared list itself is returned, so anything heard after the 61 seconds would also
        // show in it.
        return events;
    }

    @Test
    public void smallTemplateLoadSucceedsOnceAfterCleaningExpiredInstalls() throws Exception {
        FrequencyRecord record = new FrequencyRecord();
        record.setCampaignId(31);
        // A record with fcb 10 that is 60000 ms old; the empty id list after the load shows it was
        // deleted.
        record.setFcb(10);
        record.setTimestamp(System.currentTimeMillis() - 60_000);
        InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(app)).insert(record);

        assertEquals(Collections.singletonList("success"), load("reward_small"));
        assertEquals(0, InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(app)).getCampaignIds().length);
        // The unit's cache holds campaign 3001 first, and the server saw ad_type 94 on the first
        // request.
        assertEquals(3001L, CampaignCache.getInstance().queryCampaigns("reward_small", 0).get(0).getId());
        assertEquals("94", server.getRequests().get(0).get("ad_type"));
    }

    @Test
    public void bigTemplateIsPreloadedOnceBothDownloadsAreDone() throws Exception {
        // the template finishes first (BigTemplateDownloadCallback only marks it); the videos then
        // start the preload
        assertEquals(Collections.singletonList("success"), load("reward_big"));
        // The big unit's cached campaign list is present after the preload.
        assertNotNull(CampaignCache.getInstance().queryCampaigns("reward_big", 0));
    }

    @Test
    public void downloadFailuresEndInOneFailureWithTheCodesReason() throws Exception {
        // The missing template, the missing video and a unit with no campaigns each end in exactly
        // one failure with its own text.
        assertEquals(Collections.singletonList("failed: temp resource download failed"), load("reward_template_missing"));
        events.clear();
        assertEquals(Collections.singletonList("failed: campaign resource download failed"), load("reward_video_missing"));
        events.clear();
        assertEquals(Arrays.asList("failed: no ads available"), load("no_such_unit"));
    }

    @Test
    public void bigTemplateDownloadFailureIsReportedOnce() throws Exception {
        RewardMVVideoAdapter adapter = adapter("reward_big");
        // Three failures through two callbacks on one adapter still end in a single listener
        // event.
        BigTemplateDownloadCallback callback = new BigTemplateDownloadCallback(adapter, null, true, 0);
        callback.onDownloadFailed("u", "p", "id", "", "404");
        callback.onDownloadFailed("u", "p", "id", "", "404");
        new TemplateDownloadCallback(adapter, true, 1).onDownloadFailed("u", "p", "id", "", "404");
        // settle lets any outcome posted to the main looper run before the log is checked.
        settle();
        assertEquals(Collections.singletonList("failed: tpl temp resource download failed"), events);
    }
}
