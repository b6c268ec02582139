/*
 * Checks that UnityUmengBridge fetches online config before reading it and sends analytics events.
 * Server params are set on OnlineConfigAgent and cleared after the test; events are read back from
 * MobclickAgent.calls.
 */
package com.talnenix.unityumengbridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityUmengBridgeTest {

    @After
    public void clearConsole() {
        OnlineConfigAgent.getInstance().setServerParams(null);
    }

    @Test
    public void onlineConfigIsFetchedAndReadAndEventsAreSent() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineConfigAgent.getInstance().setServerParams(new JSONObject("{\"game_tip\":\"Collect the stars\"}"));
        UnityUmengBridge umeng = new UnityUmengBridge();
        // Before the fetch, reading a key gives "" rather than null.
        assertEquals("", umeng.uMengGetParamJson("game_tip"));
        umeng.uMenginitOnlineConfig();
        // The fetched config is applied on the main looper, so it must be idled before reading.
        shadowOf(getMainLooper()).idle();
        assertEquals("Collect the stars", umeng.uMengGetParamJson("game_tip"));
        assertEquals("", umeng.uMengGetParamJson("missing"));

        MobclickAgent.calls.clear();
        umeng.uMengEventWithLabel("level_start", "level_3");
        umeng.uMengEventWithAttributes("purchase", "{\"item\":\"sword\",\"price\":6}");
        // Text that is not JSON sends no event, so only two calls are expected.
        umeng.uMengEventWithAttributes("purchase", "not json");
        // The attributes arrive as a map whose text form is {item=sword, price=6}.
        assertEquals(Arrays.asList("onEvent level_start level_3", "onEvent purchase {item=sword, price=6}"), MobclickAgent.calls);
    }
}
