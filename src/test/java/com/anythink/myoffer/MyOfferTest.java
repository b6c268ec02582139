/*
 * Tests for the offer store and for the rewarded and interstitial offer ads, run against the test
 * server from the base class. The offer helper points each offer's files and impression tracker at
 * that server. Offers are saved under a placement and then loaded by ad objects. The ads report to
 * one shared listener, which writes each callback into a log, and the tests compare the order and
 * text of that log. Background work is waited on with the shared await helper.
 */
package com.anythink.myoffer;

import static com.talnenix.commonsdk.base.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.AnythinkTestBase;
import com.anythink.core.api.StandInAds;
import com.anythink.myoffer.b.OfferStore;
import com.anythink.myoffer.base.BaseMyOfferAd;
import com.anythink.myoffer.interstitial.InterstitialMyOfferAd;
import com.anythink.myoffer.model.MyOfferOffer;
import com.anythink.myoffer.rewardedvideo.RewardedAdListener;
import com.anythink.myoffer.rewardedvideo.RewardedVideoMyOfferAd;
import com.anythink.myoffer.ui.MyOfferAdActivity;
import com.anythink.network.myoffer.MyOfferError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyOfferTest extends AnythinkTestBase {
    /**
     * Log of listener callbacks in the order they arrived; each test asserts on its whole
     * contents, so it is cleared where one test runs several loads.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds an offer whose image, video and impression URLs are all served by the test server;
     * the click mode 2 and cap 3 set here are the values the store test reads back, and the
     * impression URL carries the offer id so impressions can be counted per offer.
     */
    private MyOfferOffer offer(String offerId, String title) {
        MyOfferOffer offer = new MyOfferOffer();
        offer.setOfferId(offerId);
        offer.setTitle(title);
        offer.setCta("Install");
        offer.setClickMode(2);
        offer.cap = 3;
        offer.setImageUrl(server.url("/files/offer.png"));
        offer.setVideoUrl(server.url("/files/offer.mp4"));
        offer.setImpressionTrackUrl(server.url("/track/impression?offer=" + offerId));
        return offer;
    }

    /**
     * Each callback adds one short word; the two failure callbacks also append the error's printed
     * text, which begins "code:[ N ]", and the error-code test matches that prefix.
     */
    private final RewardedAdListener listener = new RewardedAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdLoadFailed(MyOfferError error) { events.add("loadFailed " + error.printStackTrace()); }
        public void onAdShow() { events.add("show"); }
        public void onVideoShowFailed(MyOfferError error) { events.add("showFailed " + error.printStackTrace()); }
        public void onVideoAdPlayStart() { events.add("start"); }
        public void onVideoAdPlayEnd() { events.add("end"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdClick() { events.add("click"); }
        public void onRewarded() { events.add("reward"); }
    };

    @Test
    public void offerStoreSavesQueriesAndDeletesOffers() {
        OfferStore store = OfferStore.getInstance(app);
        store.saveOffers(List.of(offer("o1", "One"), offer("o2", "Two")), "p1");
        // Saving o1 a second time under p1 replaces its stored title, as the read of "One again"
        // shows, instead of adding a third offer to p1.
        store.saveOffers(List.of(offer("o1", "One again")), "p1");
        // The same offer id saved under another placement is kept apart from p1's offers, so it
        // survives when p1 is deleted later.
        store.saveOffers(List.of(offer("o1", "One")), "p2");

        MyOfferOffer read = store.queryOffer("p1", "o1");
        assertEquals("One again", read.getTitle());
        assertEquals(2, read.getClickMode());
        assertEquals(3, read.cap);
        assertEquals(server.url("/files/offer.mp4"), read.getVideoUrl());
        assertEquals(2, store.queryByPlacement("p1").size());
        assertEquals(2, store.queryAllOffers().size());
        assertNull(store.queryOffer("p1", "o3"));

        store.deleteByPlacement("p1");
        // Once a placement's offers are deleted, the placement query gives null rather than an
        // empty list.
        assertNull(store.queryByPlacement("p1"));
        assertEquals(1, store.queryAllOffers().size());
    }

    @Test
    public void rewardedOfferLoadsItsFilesAndPlaysToTheReward() throws Exception {
        OfferStore.getInstance(app).saveOffers(List.of(offer("o1", "One")), "p1");
        RewardedVideoMyOfferAd ad = new RewardedVideoMyOfferAd(app, "p1", "o1", "s1", true);
        ad.setAdListener(listener);
        ad.load();
        await(() -> events.contains("loaded"));
        assertTrue(ad.isReady());
        // Two successful download reports are awaited, one for each of the offer's two server
        // files; the report's session_id carries the offer id o1.
        await(() -> server.getRequests().stream().filter(r -> r.startsWith("/report?type=download&unit_id=p1&session_id=o1&")
                && r.contains("&result=1&")).count() == 2);

        ad.show(Map.of(BaseMyOfferAd.EXTRA_REQUEST_ID, "r1", BaseMyOfferAd.EXTRA_SCENARIO, "s", BaseMyOfferAd.EXTRA_ORIENTATION, 1));
        // The show call only starts the ad screen, so the test takes the started intent and builds
        // that activity itself in order to drive it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("format", 0));
        ActivityController<MyOfferAdActivity> screen = Robolectric.buildActivity(MyOfferAdActivity.class, intent).setup();
        // The screen's root is the first child of the content frame; its first child holds the
        // offer image, and its second child is the view whose click ends with the close event.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        View offerImage = ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertTrue(offerImage instanceof ImageView);
        offerImage.performClick();
        // Advancing the main looper by the video length constant plays the video to its end, which
        // produces the end and reward events before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MILLIS));
        root.getChildAt(1).performClick();
        // The impression tracker for o1 must be hit exactly once over the whole show.
        await(() -> requests("/track/impression?offer=o1") == 1);
        assertEquals(List.of("loaded", "show", "start", "click", "end", "reward", "closed"), events);

        // The screen made again from its intent (as when the app is restored): the closed ad hears nothing.
        Robolectric.buildActivity(MyOfferAdActivity.class, intent).setup();
        // Rebuilding the screen from the same intent adds nothing, so the log keeps its seven
        // entries.
        assertEquals(7, events.size());
    }

    @Test
    public void offerAdsFailWithTheirErrorCodes() throws Exception {
        // The second offer's image URL is not on the server, so its file download fails while
        // loading.
        MyOfferOffer broken = offer("o2", "Two");
        broken.setImageUrl(server.url("/files/missing.png"));
        OfferStore.getInstance(app).saveOffers(List.of(offer("o1", "One"), broken), "p1");
        // Each row gives the offer id, the fourth constructor argument and the expected code: an
        // empty or unknown offer id gives 30001, an empty fourth argument gives 30002, and a
        // failed file download gives 30003.
        String[][] cases = {{"", "s1", "30001"}, {"o9", "s1", "30001"}, {"o1", "", "30002"}, {"o2", "s1", "30003"}};
        for (String[] c : cases) {
            InterstitialMyOfferAd ad = new InterstitialMyOfferAd(app, "p1", c[0], c[1], true);
            ad.setAdListener(listener);
            events.clear();
            ad.load();
            // Each case produces a single failure, so waiting for the first event is enough.
            await(() -> !events.isEmpty());
            assertTrue(c[0] + " " + events, events.get(0).startsWith("loadFailed code:[ " + c[2] + " ]"));
            assertFalse(ad.isReady());
        }

        InterstitialMyOfferAd ad = new InterstitialMyOfferAd(app, "p1", "o1", "s1", true);
        ad.setAdListener(listener);
        events.clear();
        // Showing an ad that was never loaded fails at once, inside show, with code -9999, so no
        // await is needed before reading the log.
        ad.show(Map.of());
        assertTrue(events.get(0).startsWith("showFailed code:[ -9999 ]"));
    }
}
