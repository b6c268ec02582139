/*
 * Tests for the splash load manager. A load gets a campaign from the server or from the splash
 * cache, and prepares its page in one of two ways: it writes the HTML behind injected scripts to a
 * file, or it unpacks a zip creative. The page is loaded into the splash view's WebView, and the
 * listener hears one success or failure with the request type it was given. Because the
 * Robolectric WebView only records the URL, the tests finish pages themselves through the client's
 * onPageFinished or the page's JS bridge. Cache fallback, a bid token request and a timeout
 * against a silent socket are also covered.
 */
package com.mintegral.msdk.splash.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mintegral.msdk.AdServerTestBase;
import com.mintegral.msdk.base.common.AppConstants;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.splash.js.SplashJsBridge;
import com.mintegral.msdk.splash.listener.SplashListener;
import com.mintegral.msdk.splash.view.MTGSplashView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashLoadManagerTest extends AdServerTestBase {
    /**
     * loaded is the campaign from the last success, and view is the splash view of the most recent
     * manager, which webview() reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private CampaignEx loaded;
    private MTGSplashView view;

    /**
     * Each manager gets unit settings parsed from the given JSON, a fresh splash view and a 320 by
     * 480 size, which the request then carries as unit_size.
     */
    private SplashLoadManager manager(String unitId, String settings) throws Exception {
        SplashLoadManager manager = new SplashLoadManager("placement_s", unitId, 0);
        manager.setConfig(UnitSetting.parse(unitId, new JSONObject(settings)));
        view = new MTGSplashView(app);
        manager.setSplashView(view);
        manager.setSize(320, 480);
        manager.setListener(new SplashListener() {
            @Override
            public void onLoadSuccess(CampaignEx campaign, int requestType) {
                loaded = campaign;
                events.add("success " + requestType);
            }

            @Override
            public void onLoadFailed(String msg, int requestType) {
                events.add("failed: " + msg);
            }
        });
        return manager;
    }

    private ShadowWebView webview() {
        return shadowOf(view.getSplashWebview());
    }

    /** Waits for the page to be loaded into the splash WebView, then lets the WebView finish it. */
    private String finishPage() throws InterruptedException {
        // The test fires onPageFinished itself, then settles so that a second, late outcome would
        // also show in the log.
        await(() -> webview().getLastLoadedUrl() != null);
        String url = webview().getLastLoadedUrl();
        webview().getWebViewClient().onPageFinished(view.getSplashWebview(), url);
        await(() -> !events.isEmpty());
        settle();
        return url;
    }

    @Test
    public void networkLoadRendersTheFirstAdsPageAndSucceedsOnce() throws Exception {
        // The request type 2 passed to load comes back in the success event.
        manager("splash_html", "{\"cache_switch\": 0}").load("", 2);
        String url = finishPage();

        assertEquals(Collections.singletonList("success 2"), events);
        assertEquals(1001, loaded.getId());
        Map<String, String> request = server.getRequests().get(0);
        assertEquals("splash_html", request.get("unit_id"));
        assertEquals("placement_s", request.get("placement_id"));
        assertEquals("297", request.get("ad_type"));
        assertEquals("320x480", request.get("unit_size"));
        // The sign is the MD5 of the app id and key from the base class's init call, joined with
        // nothing between them.
        assertEquals(CommonMD5.getMD5("1186907c22942b749fe6a6e361b675e96b3ee9"), request.get("sign"));
        // the page is the campaign's HTML behind the MRAID and measurement scripts, in a file
        assertEquals("file:////" + loaded.getAdHtml(), url);
        String page = new String(Files.readAllBytes(new File(loaded.getAdHtml()).toPath()), "UTF-8");
        assertTrue(page.startsWith("<script>(function(){var l=[];window.mraid="));
        assertTrue(page.contains("<head><script type=\"text/javascript\">window.omidService"));
        assertTrue(page.contains("<h1>Splash ad</h1>"));
        assertTrue(view.isVideoReady());
    }

    @Test
    public void laterLoadsUseTheCacheAndFallBackToItWhenTheNetworkFails() throws Exception {
        // The first load with empty settings fetches from the network and caches the campaign.
        manager("splash_html", "{}").load("", 1);
        finishPage();
        assertEquals(1, server.getRequests().size());

        events.clear();
        // The second load is answered from the cache: the request count stays at 1, and the
        // success carries type 2.
        manager("splash_html", "{}").load("", 2);
        finishPage();
        assertEquals(Collections.singletonList("success 2"), events);
        assertEquals(1, server.getRequests().size());

        // With the server stopped, a third load still succeeds from the cache.
        server.stop();
        events.clear();
        manager("splash_html", "{}").load("", 1);
        finishPage();
        assertEquals(Collections.singletonList("success 1"), events);
    }

    @Test
    public void zipCreativeIsUnpackedAndReadyWhenThePageSaysSo() throws Exception {
        manager("splash_zip", "{}").load("", 1);
        await(() -> webview().getLastLoadedUrl() != null);
        // A zip creative is loaded as an index.html file inside its unpacked folder.
        assertTrue(webview().getLastLoadedUrl().matches("file:///.+/index\\.html"));

        webview().getWebViewClient().onPageFinished(view.getSplashWebview(), webview().getLastLoadedUrl());
        // A finished page alone reports nothing; success waits until the bridge's readyState is
        // called with 1.
        settle();
        assertTrue(events.isEmpty());
        ((SplashJsBridge) webview().getJavascriptInterface("splashBridge")).readyState(1);
        await(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("success 1"), events);
    }

    @Test
    public void zipFailureFallsBackToTheCacheOnce() throws Exception {
        SplashCacheManager.cacheCampaign(new CampaignEx(new JSONObject().put("id", 7).put("ad_html", "<p>cached</p>")), "splash_badzip");
        // This unit's load ends by showing campaign 7, which the test put in the splash cache
        // beforehand, with one success.
        manager("splash_badzip", "{}").load("", 1);
        finishPage();
        assertEquals(Collections.singletonList("success 1"), events);
        assertEquals(7, loaded.getId());
    }

    @Test
    public void bidLoadOfAnUnusableCampaignFails() throws Exception {
        // The bid token is sent as the token parameter, and the unusable campaign fails with
        // "invalid  campaign".
        manager("splash_unusable", "{}").load("bidtoken", 1);
        await(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("failed: invalid  campaign"), events);
        assertEquals("bidtoken", server.getRequests().get(0).get("token"));
    }

    @Test
    public void silentServerEndsInOneTimeout() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The load URL is pointed at a local socket that accepts connections but never
            // answers.
            AppConstants.URL_LOAD = "http://127.0.0.1:" + silent.getLocalPort() + "/load";
            // With cache_timeouts [2] there is no outcome after 1900 ms of main-looper time, and
            // the timeout failure appears by 2100 ms.
            manager("splash_silent", "{\"cache_timeouts\": [2]}").load("", 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertTrue(events.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(Collections.singletonList("failed: load timeout"), events);
        }
        // After the socket is closed and the workers settle, there is still only the one timeout
        // event.
        settle();
        assertEquals(1, events.size());
    }
}
