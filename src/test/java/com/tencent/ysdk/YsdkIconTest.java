/*
 * Robolectric tests for the floating icon that appears after login. Tapping it opens a menu built
 * from the cloud config's icon section, dragging docks it at an edge and saves its place per
 * openid, and dropping it on the dock hides it until an accelerometer shake. Setup writes an 8x8
 * PNG to the cache dir and serves a config that points the icon's picture at that file and lists
 * two menu items. It then waits until ConfigManager holds the items, so each test's login sees the
 * same menu. Windows are found through YsdkWindows, timed steps are advanced with idleFor, and
 * teardown destroys the icon before stopping the server.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.UserInfoCache;
import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.framework.web.browser.H5Browser;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.IconUtils;
import com.tencent.ysdk.module.icon.impl.floatmenu.DockView;
import com.tencent.ysdk.module.icon.impl.floatmenu.FloatMenuView;
import com.tencent.ysdk.module.icon.impl.floatmenu.IconItemView;
import com.tencent.ysdk.module.icon.impl.view.UserBucket;
import com.tencent.ysdk.module.icon.impl.view.IconView;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.server.YsdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YsdkIconTest {
    private YsdkServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // The activity is needed first because its cache dir holds the icon picture.
        activity = YsdkTestSupport.startSdk().get();
        server = YsdkTestSupport.startServer();
        File icon = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Items a1 and a2 point at /tab1 and /tab2 on the test server, and both have an empty
        // pic_url. Only a1 has a red_point entry with show_me and has_red set to 1, which is the
        // unread entry the red-dot check relies on.
        server.setCloudConfig("{\"icon\":{\"switch\":1,\"version\":\"3\",\"pic_url\":\"" + Uri.fromFile(icon)
                + "\",\"items\":[{\"uniq_id\":\"a1\",\"jmp_url\":\"" + server.url() + "/tab1\",\"pic_url\":\"\","
                + "\"title\":\"Gift\",\"red_point\":{\"show_me\":1,\"has_red\":1,\"id\":\"r1\",\"last_ts\":\"100\"}},"
                + "{\"uniq_id\":\"a2\",\"jmp_url\":\"" + server.url() + "/tab2\",\"pic_url\":\"\",\"title\":\"News\"}]}}");
        YSDKApi.sendConfigRequest();
        // Waiting for the items ensures the config reply is stored before any test logs in and
        // builds the menu.
        assertTrue(YsdkTestSupport.await(() -> ConfigManager.getInstance().getSection("icon").has("items")));
    }

    @After
    public void stop() {
        IconApi.getInstance().onDestroy(activity);
        server.stop();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event at view coordinates x, y with downTime equal to eventTime
        // and no meta state. recycle then returns it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private IconView login() throws InterruptedException {
        YSDKApi.login(ePlatform.QQ);
        // The icon is added as a window only once login completes, so the helper polls for it.
        assertTrue(YsdkTestSupport.await(() -> YsdkWindows.find(IconView.class) != null));
        return YsdkWindows.find(IconView.class);
    }

    private static WindowManager.LayoutParams place(View window) {
        // The icon's position lives in its WindowManager params, and the assertions compare their
        // x and y.
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock, so posted delays and animations run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void loginShowsTheIconAndATapOpensTheServersMenu() throws Exception {
        IconView icon = login();
        ImageView picture = YsdkWindows.child(icon, "com_tencent_ysdk_icon_icon");
        assertTrue(YsdkTestSupport.await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8));
        assertNull(picture.getAnimation());
        // an unread entry puts the red dot on the side away from the left edge
        assertEquals(View.VISIBLE, YsdkWindows.child(icon, "com_tencent_ysdk_icon_icon_redr").getVisibility());
        // After 700 ms of idle the icon has tucked half its width past the left edge. For example,
        // a 100 px wide icon sits at x = -50.
        idleFor(700);
        assertEquals(-icon.getWidth() / 2, place(icon).x);

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        // The tap pulls the icon back to x 0 at once, while the menu window only exists after the
        // 400 ms idle that follows.
        assertEquals(0, place(icon).x);
        idleFor(400);
        FloatMenuView menu = YsdkWindows.find(FloatMenuView.class);
        assertNotNull(menu);
        LinearLayout entries = YsdkWindows.child(menu, "com_tencent_ysdk_icon_float_view_vertical_Item");
        assertEquals(2, entries.getChildCount());
        IconItemView gift = (IconItemView) entries.getChildAt(0);
        assertEquals("Gift", gift.titleView.getText().toString());
        assertEquals("News", ((IconItemView) entries.getChildAt(1)).titleView.getText().toString());
        // the menu asked for the player's profile and keeps it
        UserLoginRet player = UserApi.getInstance().getLoginRecord();
        // Once the profile query has answered, UserInfoCache maps the player's openid to the nick
        // name.
        assertEquals(player.nick_name, UserInfoCache.getInstance().get(player.open_id));

        gift.performClick();
        assertTrue(YsdkTestSupport.await(() -> YsdkWindows.find(H5Browser.class) != null));
        WebView page = (WebView) YsdkWindows.find(H5Browser.class).getChildAt(0);
        // Before the browser loads the item's jmp_url, the URL gains uniq_id, the config version,
        // the package name and further fixed parameters.
        assertEquals(server.url() + "/tab1?uniq_id=a1&version=3&pkgname=" + activity.getPackageName()
                + "&gameScreenDir=1&scene=20180701&YSDKVersion=1.7.6", shadowOf(page).getLastLoadedUrl());
        // Opening the entry clears its red point, so hasRedPoint for id r1 with last_ts 100 turns
        // false.
        assertFalse(IconUtils.hasRedPoint("r1", "100"));
        assertTrue(YsdkTestSupport.stats("YSDK_Icon_ITEM_ONCLICK").get(0).contains("iconName=Gift"));

        // The back key closes the menu, and 500 ms of idle lets the close finish. Only then is the
        // tab-duration stat for Gift logged.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(500);
        assertNull(YsdkWindows.find(FloatMenuView.class));
        assertTrue(YsdkTestSupport.stats("YSDK_Icon_FLOAT_TAB_DURATION").get(0).contains("iconName=Gift"));
    }

    @Test
    public void aDraggedIconDocksAtTheNearestEdgeAndKeepsItsPlace() throws Exception {
        IconView icon = login();
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // The window moves by the finger's delta: starting from x 0, a move from 10 to 200 gives x
        // = 190. The dock window shows while dragging.
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        assertEquals(190, place(icon).x);
        assertNotNull(YsdkWindows.find(DockView.class));
        touch(icon, MotionEvent.ACTION_UP, 200, 300);
        // the right edge leaves room for the navigation bar
        int right = DisplayUtil.getWindowWidth(activity) - icon.getWidth() - DisplayUtil.getNavigationBarHeight(activity);
        assertEquals(right, place(icon).x);
        // The docked x and y are saved under the player's openid, and a single move stat is
        // logged.
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        assertEquals(right, UserBucket.getSavedX(openId));
        assertEquals(place(icon).y, UserBucket.getSavedY(openId));
        assertEquals(1, YsdkTestSupport.stats("YSDK_Icon_Move_Icon").size());

        // Destroying and reloading the icon shows that the saved x is read back rather than a
        // default place.
        IconApi.getInstance().onDestroy(activity);
        idleFor(10);
        assertNull(YsdkWindows.find(IconView.class));
        IconApi.getInstance().loadIcon();
        assertTrue(YsdkTestSupport.await(() -> YsdkWindows.find(IconView.class) != null));
        assertEquals(right, place(YsdkWindows.find(IconView.class)).x);
    }

    @Test
    public void anIconLetGoAboveTheDockStaysThoughTheFingerIsInIt() throws Exception {
        IconView icon = login();
        // grabbed low in the icon: the finger ends in the dock, the icon above it
        touch(icon, MotionEvent.ACTION_DOWN, 10, icon.getIconHeight() - 5);
        // Compared with the hiding drop at y 460, this drop at 440 with a low grab point leaves
        // the icon's body above the dock. Only the finger is in the dock, and that alone must not
        // hide the icon.
        touch(icon, MotionEvent.ACTION_MOVE, 160, 440);
        touch(icon, MotionEvent.ACTION_UP, 160, 440);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void anIconDroppedOnTheDockHidesUntilTheDeviceIsShaken() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Adding an accelerometer to the shadow SensorManager gives the SDK a sensor to listen to
        // for the shake.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        IconView icon = login();
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 160, 460);
        touch(icon, MotionEvent.ACTION_UP, 160, 460);
        // Dropped at (160, 460), the icon lands in the dock and is gone. The dock window itself is
        // removed after 10 ms of idle.
        assertEquals(View.GONE, icon.getVisibility());
        idleFor(10);
        assertNull(YsdkWindows.find(DockView.class));

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two readings 60 ms apart in real time, with x jumping from 0 to 90, make the shake. The
        // shake brings the icon back and vibrates the device for 500 ms.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 0}).build());
        Thread.sleep(60);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{90, 0, 0}).build());
        assertTrue(YsdkTestSupport.await(() -> icon.getVisibility() == View.VISIBLE));
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void thePopViewOpensTheMenuAndHideIconTakesItAllAway() throws Exception {
        IconView icon = login();
        assertEquals("3", IconApi.getInstance().getIconVersion());
        // showPopView with the exist scene opens the float menu without any tap.
        IconApi.getInstance().showPopView(IconApi.ALERT_SCENE_EXIST);
        assertTrue(YsdkTestSupport.await(() -> YsdkWindows.find(FloatMenuView.class) != null));
        // hideIcon closes the open menu as well as hiding the icon, and the 10 ms idle lets the
        // removal run.
        IconApi.getInstance().hideIcon();
        idleFor(10);
        assertNull(YsdkWindows.find(FloatMenuView.class));
        assertEquals(View.GONE, icon.getVisibility());
    }
}
