/*
 * Tests for the native ad image helpers. The shared image loader downloads a picture once, decodes
 * it scaled to the requested width, keeps it in memory and returns it on the main thread. The
 * sample-size calculation is checked with sizes chosen to show where it stops shrinking. The
 * cache-dir helper is shown choosing the internal files dir or the external files dir, depending
 * on external storage permission, state and free space.
 */
package com.anythink.nativead.loader.util;

import static com.talnenix.commonsdk.base.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.anythink.AnythinkTestBase;
import com.anythink.nativead.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest extends AnythinkTestBase {
    private final List<Object> results = new CopyOnWriteArrayList<>();

    /**
     * Records the bitmap only when it is delivered on the main looper; a delivery on any other
     * thread adds a marker string instead, so the bitmap lookup below finds nothing.
     */
    private final ImageLoader.ImageCallback callback = new ImageLoader.ImageCallback() {
        public void onLoadSuccess(Bitmap bitmap) {
            results.add(Looper.myLooper() == Looper.getMainLooper() ? bitmap : "off the main thread");
        }

        public void onLoadFailed() {
            results.add("failed");
        }
    };

    @Test
    public void anImageIsDownloadedOnceAndHandedBackOnTheMainThread() throws Exception {
        String url = server.url("/files/offer.png");
        // One good and one missing image are requested together; a width of 10 yields a bitmap 16
        // pixels wide.
        ImageLoader.getInstance().loadImage(url, 10, callback);
        ImageLoader.getInstance().loadImage(server.url("/files/missing.png"), 32, callback);
        await(() -> results.size() == 2);
        Bitmap bitmap = (Bitmap) results.stream().filter(r -> r instanceof Bitmap).findFirst().get();
        assertTrue(results.contains("failed"));
        assertEquals(16, bitmap.getWidth());

        // The repeat request is answered from memory within the call: the result is read without
        // waiting, it is the same instance, and the server saw only one request.
        ImageLoader.getInstance().loadImage(url, 10, callback);
        assertSame(bitmap, results.get(2));
        assertEquals(1, requests("/files/offer.png"));
        assertNotNull(ImageLoader.getInstance().blurBitmap(app, bitmap));
    }

    @Test
    public void theSampleSizeHalvesTheImageWhileItStaysAboveTheRequest() {
        // A 2000-pixel side asked down to 250 gets factor 4, decoding at 500; a requested height
        // of 0 leaves the width to set factor 4 for 1000 against 200; an image already under the
        // request, or a request of 0 by 0, stays at 1.
        assertEquals(4, sampleSize(2000, 2000, 250, 250));
        assertEquals(4, sampleSize(1000, 500, 200, 0));
        assertEquals(1, sampleSize(100, 100, 200, 200));
        assertEquals(1, sampleSize(100, 100, 0, 0));
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Only outWidth and outHeight are filled, as a bounds-only decode would leave them, and
        // the calculation reads nothing else.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void theCacheDirIsTheExternalFilesDirWhileTheExternalStorageHasRoom() throws Exception {
        // Even with write permission and mounted storage, while no free-space figures are
        // registered the helper settles on the internal files dir, and filesDirPath is that path
        // with a trailing slash.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String files = app.getFilesDir().getAbsolutePath();
        CacheDirHelper.initCacheDir(app);
        // Initialisation completes off the test thread, so the result is awaited.
        await(() -> files.equals(CacheDirHelper.cacheDirPath));
        assertEquals(files + "/", CacheDirHelper.filesDirPath);

        // Registering 20000 blocks with 10000 free and 10000 available for the external storage
        // root gives it room, so the next init switches to the external files dir.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 10000, 10000);
        CacheDirHelper.initCacheDir(app);
        await(() -> app.getExternalFilesDir(null).getAbsolutePath().equals(CacheDirHelper.cacheDirPath));
    }
}
