/*
 * Checks MyAdListenerImpl and MyRewardListenerImpl, which sit between ad callbacks and the game's
 * listener. Each callback must be passed on to the game with its arguments and turned into the
 * right report on the server BackendRule runs. Showing must store a show time that
 * ShowADController reads back. The game side is a dynamic proxy that records calls in gameCalls.
 * Reports are compared as sorted sets of position, result and reason, so the assertions don't
 * depend on the order reports arrive in.
 */
package com.talnenix.commonsdk.base.listenerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.show.ShowADController;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ListenerImplTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final Context context = backend.context;
    /**
     * Holds the game's callbacks in the order they were forwarded.
     */
    private final List<String> gameCalls = new ArrayList<>();

    /**
     * The game's listener: records each callback with its arguments.
     */
    @SuppressWarnings("unchecked")
    private <T> T game(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Each entry is the method name, followed by Arrays.toString of its arguments when it
            // has any, for example "onAdFailedToLoad[no fill]".
            gameCalls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
            return null;
        });
    }

    /**
     * The reports of one type, as "position:result:reason", sorted.
     */
    private String reports(String eventType, int count) throws Exception {
        // The count is only a minimum for BackendRule.reports. A sorted set also merges identical
        // entries into one.
        TreeSet<String> found = new TreeSet<>();
        for (JSONObject report : backend.reports(eventType, count)) {
            JSONObject extra = report.getJSONObject("event_extra");
            // optString yields an empty string for a missing key, so a report with no position
            // starts with ":".
            found.add(report.optString("event_position") + ":" + extra.optString("result") + ":" + extra.optString("reason"));
        }
        return found.toString();
    }

    @Test
    public void adListenerForwardsReportsAndStoresTheShowTime() throws Exception {
        MyAdListener listener = new MyAdListenerImpl(context, "talnenix_interstitial", "intertitial", game(MyAdListener.class));
        listener.onRequestAd();
        listener.onAdLoaded();
        listener.onReadyAd();
        listener.onAdFailedToLoad("no fill");
        listener.onAdOpened();
        listener.onShowSuccess();
        listener.onClick("intertitial");
        listener.onAdLeftApplication();
        listener.onShowFailed("video error");
        listener.onAdClosed();

        // Every callback is forwarded once, in the order it was called.
        assertEquals("[onRequestAd, onAdLoaded, onReadyAd, onAdFailedToLoad[no fill], onAdOpened, onShowSuccess, "
                + "onClick[intertitial], onAdLeftApplication, onShowFailed[video error], onAdClosed]", gameCalls.toString());
        // A load failure reports Fail with its message as reason; onAdLoaded reports Success with
        // its own name.
        assertEquals("[:Fail:no fill, :Success:onAdLoaded]", reports("loadAdCallBack", 2));
        assertEquals("[:Fail:video error, :Success:onAdClosed, :Success:onShowSuccess]", reports("showAdResult", 3));
        assertEquals("[::]", reports("kDidClickAd", 1));
        // The show time is stored under the ad type and unit passed to the constructor.
        assertTrue(ShowADController.getAdPreShowTime(context, "intertitial", "talnenix_interstitial") > 0);
    }

    @Test
    public void rewardListenerForwardsReportsAndStoresTheShowTime() throws Exception {
        MyRewardListenerImpl listener = new MyRewardListenerImpl(context, "talnenix_reward", game(MyRewardListener.class));
        listener.onRewardedReadyAd();
        listener.onRewardedVideoCampaignLoaded();
        // The position is set after the first load callbacks. The load success report has no
        // position, while the later reports, including the load failure, carry level_end.
        listener.setEventPosition("level_end");
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoClickAd();
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoAdLeftApplication();
        listener.onRewarded("1", "level_end");
        listener.onRewardedVideoAdClosed("1");
        listener.onRewardedVideoAdFailedToLoad("no fill");
        listener.onRewardedVideoAdOpenFailed("expired");

        // onRewardedVideoCompleted reaches the game after onRewardedVideoAdClosed, not when it was
        // called, so the wrapper holds completion until the close.
        assertEquals("[onRewardedReadyAd, onRewardedVideoCampaignLoaded, onRewardedVideoAdOpened, onRewardedVideoStarted, "
                + "onRewardedVideoClickAd, onRewardedVideoAdLeftApplication, onRewarded[1, level_end], "
                + "onRewardedVideoAdClosed[1], onRewardedVideoCompleted, onRewardedVideoAdFailedToLoad[no fill], "
                + "onRewardedVideoAdOpenFailed[expired]]", gameCalls.toString());
        assertEquals("[:Success:onRewardedReadyAd, level_end:Fail:no fill]", reports("loadAdCallBack", 2));
        assertEquals("[level_end:Fail:expired, level_end:Success:onRewardedVideoCompleted, level_end:Success:onRewardedVideoStarted]",
                reports("showAdResult", 3));
        // Both the reward and the close are reported as rewardedInfo with Success.
        assertEquals("[level_end:Success:onRewarded, level_end:Success:onRewardedVideoAdClosed]", reports("rewardedInfo", 2));
        assertEquals("[level_end::]", reports("kDidClickAd", 1));
        assertTrue(ShowADController.getAdPreShowTime(context, "rewardvideo", "talnenix_reward") > 0);
    }

    @Test
    public void aVideoClosedBeforeItsEndIsNotToldAsCompleted() {
        MyRewardListenerImpl listener = new MyRewardListenerImpl(context, "talnenix_reward", game(MyRewardListener.class));
        listener.onRewardedVideoStarted();
        // The video only started and was closed with "0". The game gets just these two calls and
        // no completion.
        listener.onRewardedVideoAdClosed("0");
        assertEquals("[onRewardedVideoStarted, onRewardedVideoAdClosed[0]]", gameCalls.toString());
    }
}
