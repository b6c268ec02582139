/*
 * Tests SDK views that the SDK puts on the screen in their own windows: the draggable debug icon,
 * the splash ad, the H5 browser's error page, and the message-box stat reports. Each test starts
 * from startSdk in the @Before method, so the provider is attached and an activity is resumed.
 * Windows are found by YsdkWindows.find, which scans the root views of WindowManagerGlobal. The
 * main looper is advanced with idle after clicks, or with YsdkTestSupport.await where the SDK
 * finishes a view later.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.framework.web.WebStatReporter;
import com.tencent.ysdk.framework.web.browser.ErrorPageView;
import com.tencent.ysdk.framework.web.browser.H5Browser;
import com.tencent.ysdk.framework.web.browser.H5BrowserFactory;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.module.ad.AdManager;
import com.tencent.ysdk.module.ad.SplashAdView;
import com.tencent.ysdk.module.debug.view.FloatingIconView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsdkWebAdDebugTest {
    /**
     * The resumed activity, which hosts the dialogs and browser and receives the started intents.
     */
    private Activity activity;

    @Before
    public void start() {
        activity = YsdkTestSupport.startSdk().get();
    }

    /**
     * Builds a single-pointer MotionEvent at (x, y) with the current uptime as both down time and
     * event time, and passes it through the view's touch handling. The event is recycled
     * afterwards because obtain takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the paused main looper by 10 ms, running whatever falls due in that span, such as
     * work left queued by the click handlers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void theDebugIconDragsAndATapShowsTheSdkState() {
        YSDKApi.showDebugIcon(activity);
        FloatingIconView icon = YsdkWindows.find(FloatingIconView.class);
        assertNotNull(icon);
        // This is the icon's own LayoutParams object, so reading x and y after each touch shows
        // where the touch handler moved the window.
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) icon.getLayoutParams();
        // A touch down at (5, 30) and a move to (100, 200) give x = 100 - 5 = 95, and y = 200 -
        // status bar height - 30 - 60.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 30);
        touch(icon, MotionEvent.ACTION_MOVE, 100, 200);
        // the grab point stays under the finger, lifted 60 px, below the status bar
        assertEquals(95, place.x);
        assertEquals(200 - DisplayUtil.getStatusBarHeight(activity) - 30 - 60, place.y);
        // Lifting the finger after a drag is expected to put the icon back at x = 0 and to open no
        // dialog, so a drag is not taken as a tap.
        touch(icon, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(0, place.x);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A down and an up at the same point with no move counts as a tap. It opens an AlertDialog
        // whose message carries the SDK version.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 30);
        touch(icon, MotionEvent.ACTION_UP, 5, 30);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("version: 1.7.6"));
    }

    @Test
    public void theSplashAdShowsItsImageAndGoesOnSkipTapOrFailure() throws Exception {
        // Writes a 6x4 PNG into the cache directory so that the ad's pic_url can point at a local
        // file URI.
        File image = new File(activity.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Saves a config whose splash_ad entry has id ad1, source cloud, the image's file URI and
        // a landing URL. AdManager.init then shows the ad in its own window.
        ConfigManager.getInstance().saveConfig("{\"splash_ad\":{\"id\":\"ad1\",\"source\":\"cloud\",\"pic_url\":\""
                + Uri.fromFile(image) + "\",\"jump_url\":\"http://127.0.0.1/landing\"}}");
        AdManager.getInstance().init();
        // The ad window does not appear synchronously, so await polls for a RelativeLayout root
        // window while running the main looper.
        assertTrue(YsdkTestSupport.await(() -> YsdkWindows.find(RelativeLayout.class) != null));
        RelativeLayout ad = YsdkWindows.find(RelativeLayout.class);
        ImageView picture = YsdkWindows.child(ad, "com_tencent_ysdk_ad_imageView");
        // The picture is set after the window appears, so the test waits until the ImageView holds
        // a BitmapDrawable.
        assertTrue(YsdkTestSupport.await(() -> picture.getDrawable() instanceof BitmapDrawable));
        // Tapping the picture removes the ad window and starts an activity whose data is the
        // jump_url.
        picture.performClick();
        idle();
        assertNull(YsdkWindows.find(RelativeLayout.class));
        assertEquals(Uri.parse("http://127.0.0.1/landing"), shadowOf(activity).getNextStartedActivity().getData());

        // A second ad view for the same id and source is shown directly, and its jump-over button
        // removes it.
        new SplashAdView("ad1", "cloud").show();
        RelativeLayout second = YsdkWindows.find(RelativeLayout.class);
        YsdkWindows.child(second, "com_tencent_ysdk_ad_jumpover").performClick();
        idle();
        assertNull(YsdkWindows.find(RelativeLayout.class));

        // For an id with no saved ad, the window still appears at once and then goes away by
        // itself, which await waits for.
        new SplashAdView("unknown", "cloud").show();
        assertNotNull(YsdkWindows.find(RelativeLayout.class));
        assertTrue(YsdkTestSupport.await(() -> YsdkWindows.find(RelativeLayout.class) == null));
    }

    @Test
    public void aFailedPageShowsTheErrorPageWhoseRetryLoadsItAgain() {
        String url = "http://127.0.0.1/page?scene=3";
        boolean[] closed = new boolean[1];
        // The asserted width is the decor view width times 8 / 10 in integer arithmetic; for
        // example, a 320 px decor view gives 256.
        H5Browser browser = H5BrowserFactory.create(1, activity, 80, 50);
        browser.setListener(() -> closed[0] = true);
        browser.loadUrl(url);
        browser.setVisibility(View.VISIBLE);
        assertEquals(activity.getWindow().getDecorView().getWidth() * 8 / 10, browser.getLayoutParams().width);
        // The browser's children are taken by position: 0 is the WebView, 1 the error page and 2
        // the close control.
        WebView page = (WebView) browser.getChildAt(0);
        // Calls the WebViewClient's onReceivedError directly with code -2 to act as a failed load.
        // The error page must then show, and a YSDK_WEBVIEW_LOAD_ERROR stat must carry that code.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", url);
        ErrorPageView error = (ErrorPageView) browser.getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(YsdkTestSupport.stats("YSDK_WEBVIEW_LOAD_ERROR").get(0).contains("errorCode=-2"));

        // Loading about:blank first means that the last loaded URL, after retry, can only be the
        // original url if retry reloads it.
        page.loadUrl("about:blank");
        YsdkWindows.child(error, "com_tencent_ysdk_icon_fresh_btn").performClick();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());

        // The close control calls the listener, and the browser window is gone once the looper has
        // run.
        browser.getChildAt(2).performClick();
        idle();
        assertTrue(closed[0]);
        assertNull(YsdkWindows.find(H5Browser.class));
    }

    @Test
    public void messageBoxReportsCarryTheParametersOfTheirUrl() {
        // The query carries scene 7, pushId p1 and bussinessId b1, which the exposure lines are
        // expected to repeat as scene and id.
        String url = "http://127.0.0.1/box?scene=7&pushId=p1&bussinessId=b1&alpha=0";
        // Close type 6 is reported as 4, and the true flag adds loadFinish=1.
        WebStatReporter.reportExposureOnClose(url, false, 6, true);
        WebStatReporter.reportExposure(url, 2, "3");
        // The preload report logs one line with duration=120 naming PopWindow. The load-duration
        // call with true is expected to log nothing.
        WebStatReporter.reportPreLoadDuration(120L, url, null, false);
        WebStatReporter.reportLoadDuration(80L, url, true);

        List<String> exposures = YsdkTestSupport.stats("ysdkMsgBoxExposure");
        assertEquals(2, exposures.size());
        // the close type is capped at 4, and the load-finish flag goes with one exposure only
        assertTrue(exposures.get(0).contains("closeType=4"));
        assertTrue(exposures.get(0).contains("loadFinish=1"));
        assertTrue(exposures.get(0).contains("type=1"));
        assertTrue(exposures.get(0).contains("scene=7"));
        assertTrue(exposures.get(0).contains("id=p1"));
        assertFalse(exposures.get(1).contains("loadFinish"));
        String preload = YsdkTestSupport.stats("ysdkMsgBoxPreLoadDuration").get(0);
        assertTrue(preload.contains("duration=120"));
        assertTrue(preload.contains("PopWindow"));
        assertTrue(YsdkTestSupport.stats("ysdkMsgBoxLoadDuration").isEmpty());

        // appendParams adds pushId and bussinessId to a URL with no query. A URL that already
        // carries them comes back unchanged.
        assertEquals("http://127.0.0.1/box?pushId=p2&bussinessId=b2",
                WebStatReporter.appendParams("http://127.0.0.1/box", "p2", "b2"));
        assertEquals(url, WebStatReporter.appendParams(url, "p2", "b2"));
    }
}
