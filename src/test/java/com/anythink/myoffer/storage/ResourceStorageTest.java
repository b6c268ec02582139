/*
 * Tests for the offer resource cache. They check where cached files live and that each URL maps to
 * its own file, and they load a cached file as a scaled bitmap. They also read a video's size from
 * media metadata. The last test runs the download runner, which reports each download's result to
 * the server and to every registered callback. The cache helper copies a sample PNG straight into
 * the cache directory, so the storage checks need no download; only the download test fetches from
 * the server and then waits for the background reports.
 */
package com.anythink.myoffer.storage;

import static com.talnenix.commonsdk.base.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.anythink.AnythinkTestBase;
import com.anythink.core.common.net.LocalServer;
import com.anythink.myoffer.model.MyOfferOffer;
import com.anythink.network.myoffer.MyOfferError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResourceStorageTest extends AnythinkTestBase {

    /**
     * Writes the sample PNG under the URL's cache key with the ".0" suffix, whatever extension the
     * URL has, so the same image also serves as the video file below.
     */
    private static File cache(String url) throws Exception {
        File file = new File(ResourceStorage.getCacheDirPath(), ResourceStorage.toKey(url) + ".0");
        // The cache directory may not exist yet in a fresh test run.
        file.getParentFile().mkdirs();
        Files.copy(new File(LocalServer.DATA_DIR, "files/offer.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    @Test
    public void theCacheIsInTheExternalFilesDirAndHoldsEachFileUnderItsUrlKey() throws Exception {
        assertEquals(new File(app.getExternalFilesDir(null), "anythink_myoffer_resouce").getAbsolutePath(), ResourceStorage.getCacheDirPath());
        MyOfferOffer offer = new MyOfferOffer();
        // An offer with no URLs set at all does not count as fully cached.
        assertFalse(ResourceStorage.isAllCached(offer));
        offer.setIconUrl("http://127.0.0.1/icon.png");
        offer.setImageUrl("http://127.0.0.1/image.png");
        cache(offer.getIconUrl());
        assertTrue(ResourceStorage.isFileCached(offer.getIconUrl()));
        // With only the icon cached the offer is still not fully cached; both icon and image must
        // be present.
        assertFalse(ResourceStorage.isAllCached(offer));
        cache(offer.getImageUrl());
        assertTrue(ResourceStorage.isAllCached(offer));

        // A cached file decodes at 32 by 32; a URL with no cached file, or a width of 0, gives
        // null.
        assertNotNull(FileBitmapLoader.loadBitmap(offer.getImageUrl(), 32, 32));
        assertNull(FileBitmapLoader.loadBitmap("http://127.0.0.1/none.png", 32, 32));
        assertNull(FileBitmapLoader.loadBitmap(offer.getImageUrl(), 0, 32));
    }

    @Test
    public void aVideosSizeIsReadFromItsMetadata() throws Exception {
        // A null descriptor gives null rather than an exception.
        assertNull(BitmapSizeUtil.readSize((FileDescriptor) null));
        try (FileInputStream video = new FileInputStream(cache("http://127.0.0.1/video.mp4"))) {
            FileDescriptor fd = video.getFD();
            // With no metadata registered the width reads as 0; the width and height registered
            // next for this descriptor are what then give 640x360.
            assertEquals(0, BitmapSizeUtil.readSize(fd).width);
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(fd), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(fd), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
            BitmapSizeUtil.Size size = BitmapSizeUtil.readSize(fd);
            assertEquals(640 + "x" + 360, size.width + "x" + size.height);
        }
    }

    @Test
    public void eachDownloadIsReportedAndToldToEveryListener() throws Exception {
        // The copy-on-write list lets callbacks append from any thread.
        List<String> heard = new CopyOnWriteArrayList<>();
        CallbackDispatcher.Callback[] listeners = new CallbackDispatcher.Callback[2];
        for (int i = 0; i < 2; i++) {
            String name = "l" + i;
            listeners[i] = new CallbackDispatcher.Callback() {
                // Only the first 14 characters of the error text are kept, which is exactly
                // "code:[ 30003 ]".
                public void onError(String url, MyOfferError error) { heard.add(name + " error " + error.printStackTrace().substring(0, 14)); }
                public void onSuccess(String url) { heard.add(name + " ok"); }
            };
            CallbackDispatcher.getInstance().addListener(listeners[i]);
        }
        try {
            // Both listeners hear this first download; l1 is then removed, so the failed download
            // of the missing file reaches only l0.
            new StatReporter("u1", true, "s1", server.url("/files/offer.png"), true).run();
            CallbackDispatcher.getInstance().removeListener(listeners[1]);
            new StatReporter("u1", true, "s1", server.url("/files/missing.png"), true).run();
            // This run, built with false as its second argument, adds no entry to the heard list.
            new StatReporter("u1", false, "s1", server.url("/files/offer.png"), true).run();
        } finally {
            CallbackDispatcher.getInstance().removeListener(listeners[0]);
        }

        assertEquals(List.of("l0 ok", "l1 ok", "l0 error code:[ 30003 ]"), heard);
        assertTrue(ResourceStorage.isReady(server.url("/files/offer.png")));
        assertTrue(ResourceStorage.isFileCached(server.url("/files/offer.png")));
        // Across the three runs, exactly two reports with this unit and session prefix reach the
        // server.
        await(() -> requests("/report?type=download&unit_id=u1&session_id=s1&") == 2);
        List<String> reports = server.getRequests().stream().filter(r -> r.startsWith("/report")).toList();
        // the reports are sent on the background pool, in either order
        assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.contains("&result=1&size=157&error=&")));
        assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.contains("&result=0&size=0&error=code%3A%5B%2030003") && r.endsWith("&time=0")));
    }
}
