/*
 * Tests the cross-promotion offers: a local HttpServer answers the offers' URLs, OnlineConfigAgent
 * carries the offer list under cross_param, and Robolectric activities show or hide the iv_adcross
 * icon. Requests are counted per path in hits, so tests can check which pings and downloads
 * reached the server. Setup registers one installed package so that offers naming it are passed
 * over. FileProvider's static root cache is cleared before and after each test, because each
 * Robolectric test has its own data folder.
 */
package com.talnenix.crosslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.coresdk.app.TalnenixMainActivity;
import com.talnenix.coresdk.core.CoreLifeCycleManger;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CrossProAdManagerTest {
    /**
     * Registered as installed in setup, so an offer for this package should never show.
     */
    private static final String INSTALLED = "com.installed.game";

    /**
     * A concurrent map, since the server's handler threads write counts while the test thread
     * reads them.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    /**
     * The offers' server: an icon, pings that redirect once, an APK, and a redirect to the store.
     */
    @Before
    public void startOfferServer() throws Exception {
        // Cleared before each test as well, in case a test that ran earlier left roots for another
        // folder.
        forgetFileProviderRoots();
        // A blank 40×20 RGB image encoded as PNG; it is the body for any path ending in .png.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            // Routing: /dl redirects to /files/game.apk and /store to a market URI; any other path
            // without a dot that does not end in _done redirects to the same path plus "_done",
            // e.g. /imp to /imp_done; everything else gets 200.
            String location = path.equals("/dl") ? "/files/game.apk" : path.equals("/store") ? "market://details?id=com.other.game"
                    : path.endsWith("_done") || path.contains(".") ? null : path + "_done";
            byte[] body = path.endsWith(".png") ? png.toByteArray() : "ok".getBytes();
            if (location != null) {
                exchange.getResponseHeaders().set("Location", location);
                // A length of -1 sends the 302 with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            // Closing ends the exchange on both branches, including the redirect that never opened
            // the body stream.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        PackageInfo installed = new PackageInfo();
        installed.packageName = INSTALLED;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    @After
    public void stopOfferServer() throws Exception {
        server.stop(0);
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps the roots of the first data folder it saw; each test has its own.
     */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is read by reflection and cleared so the next FileProvider lookup rebuilds its
        // roots from the current folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void offer(String... packages) throws Exception {
        JSONArray offers = new JSONArray();
        for (String pkg : packages) {
            // Each offer is an array of icon, impression, click and download URLs followed by the
            // package name; the package "store" uses /store as its download URL.
            offers.put(new JSONArray().put(base + "/icon.png").put(base + "/imp").put(base + "/click").put(base + (pkg.equals("store") ? "/store" : "/dl")).put(pkg));
        }
        // The whole list is stored as one JSON string under cross_param.
        OnlineConfigAgent.getInstance().setServerParams(new JSONObject().put("cross_param", offers.toString()));
    }

    private int hits(String path) {
        AtomicInteger count = hits.get(path);
        // A path that was never requested counts as 0.
        return count == null ? 0 : count.get();
    }

    private static View icon(Activity activity) {
        return activity.findViewById(com.talnenix.crosslib.R.id.iv_adcross);
    }

    @Test
    public void aLaterOpenShowsTheNextUninstalledOfferAndPingsItsImpression() throws Exception {
        Field showCross = CoreLifeCycleManger.class.getDeclaredField("sIsShowCross");
        showCross.setAccessible(true);
        // The static flag sIsShowCross is forced on so that the main activity tries to show an
        // offer.
        showCross.set(null, true);
        offer(INSTALLED, "com.other.game");
        Activity first = Robolectric.buildActivity(TalnenixMainActivity.class).setup().get();
        // The first open shows no icon, although one offer is not installed.
        assertNull(icon(first));

        final Activity later = Robolectric.buildActivity(TalnenixMainActivity.class).setup().get();
        // The second open should show com.other.game: the wait covers both the redirected
        // impression ping and the icon's bitmap loaded from /icon.png.
        BackendRule.await(() -> hits("/imp_done") == 1 && ((ImageView) icon(later)).getDrawable() instanceof BitmapDrawable);
        // After the second open the stored offset reads 2.
        assertEquals(2, SpUtils.getIntValueFromSP(later, CrossConstans.SP_KEY_CROSS_PRE_OFFSET));
        assertEquals(View.VISIBLE, later.findViewById(com.talnenix.crosslib.R.id.iv_close).getVisibility());
    }

    /**
     * Shows the one offer, clicks it and waits for the activity that the click opens.
     */
    private Intent clickTheOffer(String pkg) throws Exception {
        offer(pkg);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CrossProAdManager().initCross(activity);
        BackendRule.await(() -> icon(activity) != null);
        // Clicking should remove the icon at once, before anything it starts has finished.
        icon(activity).performClick();
        assertNull(icon(activity));
        // The click's work runs in the background, so the test waits for the started activity.
        BackendRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aClickPingsAndInstallsTheDownloadedApk() throws Exception {
        Intent install = clickTheOffer("com.other.game");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is served as a content URI under files/cross_download; its file name matches the
        // last segment of the /dl redirect target.
        assertEquals("content://com.tencent.tmgp.zyqwhghcr.fileprovider/files/cross_download/game.apk", install.getDataString());
        // The click URL redirects once, so the count is taken on /click_done.
        BackendRule.await(() -> hits("/click_done") == 1);
    }

    @Test
    public void aStoreOfferOpensTheStore() throws Exception {
        assertEquals("market://details?id=com.other.game", clickTheOffer("store").getDataString());
        // A store offer sends the market URI and never requests the APK.
        assertEquals(0, hits("/files/game.apk"));
    }

    @Test
    public void withEveryOfferInstalledNothingShows() throws Exception {
        offer(INSTALLED, INSTALLED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CrossProAdManager().initCross(activity);
        // Waiting for the config to load ensures the offer list has been read before checking that
        // nothing showed.
        BackendRule.await(() -> OnlineConfigAgent.getInstance().getConfigParamsJson(activity) != null);
        assertNull(icon(activity));
        // With every offer installed, the offset stays 0 and no impression ping is sent.
        assertEquals(0, SpUtils.getIntValueFromSP(activity, CrossConstans.SP_KEY_CROSS_PRE_OFFSET));
        assertEquals(0, hits("/imp"));
    }
}
