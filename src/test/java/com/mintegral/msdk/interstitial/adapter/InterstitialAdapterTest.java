/*
 * Tests for the interstitial campaign cache and for the interstitial adapter's load. The cache
 * keeps campaigns per unit id in save order, hands out copies, and removes them by campaign or by
 * id. A load asks the test server for campaigns and reports success with the converted list, or
 * failure. On success it replaces the unit's cache with the server's campaigns. Either way it
 * deletes frequency records that have expired. Helpers build campaigns from JSON with a chosen
 * timestamp and insert frequency records of a given age.
 */
package com.mintegral.msdk.interstitial.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mintegral.msdk.AdServerTestBase;
import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.InstalledCampaignDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.FrequencyRecord;
import com.mintegral.msdk.interstitial.cache.InterstitialCampaignCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdapterTest extends AdServerTestBase {
    /**
     * events logs each load outcome, and loaded keeps the campaign list from the last success.
     */
    private final List<String> events = new ArrayList<>();
    private List<CampaignEx> loaded;

    /**
     * Builds a campaign from JSON with an id and small HTML; the load test uses the timestamp to
     * make cached entries 7200000 ms old.
     */
    private static CampaignEx campaign(long id, long ts) throws Exception {
        CampaignEx campaign = new CampaignEx(new JSONObject().put("id", id).put("ad_html", "<p>" + id + "</p>"));
        campaign.setTimestamp(ts);
        return campaign;
    }

    private static List<Long> ids(List<CampaignEx> list) {
        List<Long> ids = new ArrayList<>();
        for (CampaignEx c : list) {
            ids.add(c.getId());
        }
        return ids;
    }

    private InterstitialAdapter adapter(String unitId) {
        InterstitialAdapter adapter = new InterstitialAdapter(app, unitId);
        adapter.setLoadListener(new InterstitialAdapter.LoadListener() {
            @Override
            public void onLoadSuccess(List<CampaignEx> campaigns) {
                loaded = campaigns;
                events.add("success");
            }

            @Override
            public void onLoadFailed(String msg) {
                events.add("failed: " + msg);
            }
        });
        return adapter;
    }

    /**
     * Inserts a record with fcb 60 aged by ageMillis; a load removes one 120000 ms old and keeps
     * one 1000 ms old.
     */
    private void frequencyRecord(long campaignId, long ageMillis) {
        FrequencyRecord record = new FrequencyRecord();
        record.setCampaignId(campaignId);
        record.setFcb(60);
        record.setTimestamp(System.currentTimeMillis() - ageMillis);
        InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(app)).insert(record);
    }

    @Test
    public void campaignCacheSavesQueriesCopiesAndRemoves() throws Exception {
        InterstitialCampaignCache cache = InterstitialCampaignCache.getInstance();
        // Campaigns 1 to 4 go to unit_a, each with its id as timestamp; campaign 9 goes to unit_b.
        for (long id = 1; id <= 4; id++) {
            cache.saveCampaign(campaign(id, id), "unit_a");
        }
        cache.saveCampaign(campaign(9, 1), "unit_b");

        // A limit of 0 returns the whole list, and the list returned is a copy: clearing it leaves
        // the cache intact, and a limit of 2 then gives the first two in save order.
        List<CampaignEx> copy = cache.queryCampaigns("unit_a", 0);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), ids(copy));
        copy.clear();
        assertEquals(Arrays.asList(1L, 2L), ids(cache.queryCampaigns("unit_a", 2)));

        // Removal matches by id, since the campaigns passed are new objects with timestamp 0 and
        // still take out 1, 2 and 3.
        cache.removeCampaign(campaign(1, 0), "unit_a");
        cache.removeCampaigns(Arrays.asList(campaign(2, 0), campaign(3, 0)), "unit_a");
        assertEquals(Arrays.asList(4L), ids(cache.queryCampaigns("unit_a", 0)));
        cache.removeCampaignById(4, "unit_a");
        assertTrue(cache.queryCampaigns("unit_a", 0).isEmpty());
        // other units and empty ids are left alone
        cache.removeCampaignById(9, "");
        assertEquals(Arrays.asList(9L), ids(cache.queryCampaigns("unit_b", 0)));
        // Querying with an empty unit id gives null, not an empty list.
        assertNull(cache.queryCampaigns("", 1));
    }

    @Test
    public void loadConvertsTheServersCampaignsAndCleansExpiredRecords() throws Exception {
        // 2001 was cached long ago and comes again from the server: it stays, fresh
        InterstitialCampaignCache.getInstance().saveCampaign(campaign(77, System.currentTimeMillis() - 7_200_000), "interstitial");
        InterstitialCampaignCache.getInstance().saveCampaign(campaign(2001, System.currentTimeMillis() - 7_200_000), "interstitial");
        // Record 55 is 120000 ms old and record 57 is 1000 ms old; after the load only 57 remains.
        frequencyRecord(55, 120_000);
        frequencyRecord(57, 1_000);
        InterstitialAdapter adapter = adapter("interstitial");

        adapter.load();
        // load returns at once with the loading flag set; the result arrives later on worker
        // threads.
        assertTrue(adapter.isLoading());
        await(() -> !events.isEmpty());
        // settle lets the cleanup that runs after the listener finish before the database is
        // checked.
        settle();

        assertEquals(Arrays.asList("success"), events);
        assertEquals(Arrays.asList(2001L, 2002L), ids(loaded));
        assertFalse(adapter.isLoading());
        // The unit's cache now holds exactly the server's campaigns: old campaign 77 is gone, and
        // 2001 is kept.
        assertEquals(Arrays.asList(2001L, 2002L), ids(InterstitialCampaignCache.getInstance().queryCampaigns("interstitial", 0)));
        assertArrayEquals(new long[]{57}, InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(app)).getCampaignIds());
        assertEquals("279", server.getRequests().get(0).get("ad_type"));
    }

    @Test
    public void loadWithoutCampaignsFailsAndStillCleans() throws Exception {
        frequencyRecord(56, 120_000);
        // The server has no campaigns for this unit id.
        adapter("no_such_unit").load();
        await(() -> !events.isEmpty());
        settle();

        assertEquals(Arrays.asList("failed: no ads available"), events);
        // The cleanup also runs when the load fails, so record 56, 120000 ms old, is removed.
        assertEquals(0, InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(app)).getCampaignIds().length);
    }
}
