/*
 * Checks the attribution helper by reading what it logs under the AdjustUtils tag, after draining
 * the main looper so that posted callbacks have run. One test parses the attribution JSON from the
 * init log line and looks for the tracking outcome of two events. The other expects nothing logged
 * when the secret argument is not a number.
 */
package com.talnenix.commonsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustUtilsTest {

    private List<String> logs() {
        // Runs the tasks pending on the main looper first, so callbacks posted there have logged
        // before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdjustUtils")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void handsOnTheAttributionAndTracksEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdjustUtils.initAdjust(activity, "app_token_1", "1", "2", "3", "4", "5");

        String attribution = null;
        for (String message : logs()) {
            // The last matching line wins; the JSON starts after the first colon, which is the one
            // ending this prefix.
            if (message.startsWith("AdjustUtils initAdjust onAttributionChanged:")) {
                attribution = message.substring(message.indexOf(':') + 1);
            }
        }
        // If no line matched, attribution stays null and the JSONObject constructor throws.
        JSONObject json = new JSONObject(attribution);
        assertEquals("app_token_1", json.getString("trackerToken"));
        assertEquals("Organic", json.getString("network"));
        assertEquals("", json.getString("campaign"));
        // The attribution holds exactly eight keys.
        assertEquals(8, json.length());

        AdjustUtils.trackEvent("level_up");
        // An empty event token is expected to end in the failure callback.
        AdjustUtils.trackEvent("");
        String tracked = logs().toString();
        assertTrue(tracked, tracked.contains("onFinishedEventTrackingSucceeded:Event Success eventToken:level_up"));
        assertTrue(tracked, tracked.contains("onFinishedEventTrackingFailed"));
    }

    @Test
    public void aSecretThatIsNoNumberStopsTheSetup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdjustUtils.initAdjust(activity, "app_token_2", "secret", "2", "3", "4", "5");
        assertTrue(logs().isEmpty());
    }
}
