/*
 * Sends one event of each kind through AdActionReport after fetching the server setting. It checks
 * that each event reached the server with its sort, ad type, position and one extra field, then
 * checks the envelope fields on one report. The report helper reads the first report of a type and
 * joins those four values with "|", so one string compare covers them.
 */
package com.talnenix.commonsdk.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActionReportTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final Context context = backend.context;

    /**
     * The single report of this type: its sort, ad type and position, then the extra's given key.
     */
    private String report(String eventType, String extraKey) throws Exception {
        JSONObject report = backend.reports(eventType, 1).get(0);
        return report.getString("event_sort") + "|" + report.getString("adType") + "|"
                + report.getString("event_position") + "|" + report.getJSONObject("event_extra").getString(extraKey);
    }

    @Test
    public void everyEventReachesTheServer() throws Exception {
        // The setting must be fetched first, because the srv-prefixed values below come from it
        // and not from the calls.
        backend.useServerSetting();
        // The cgroup_id in event_extra is read from this stored preference.
        SpUtils.setParam(context, "setting_request_c_group_id", "game_group");

        AdActionReport report = new AdActionReport(context);
        report.initSDK("Success", "");
        report.triggerLoadAPI("banner", "talnenix_banner");
        report.loadCallBack("banner", "talnenix_banner", "Fail", "no fill", "");
        report.triggerShowAPI("rewardvideo", "srv_reward", "talnenix_reward", "level_end");
        report.triggerShowAPIResult("rewardvideo", "talnenix_reward", "Success", "onShowSuccess", "level_end");
        report.rewardedInfo("talnenix_reward", "Success", "onRewarded", "level_end");
        report.clickInfo("native", "talnenix_native", "");
        report.isReadyAds("intertitial", "talnenix_interstitial", "true");
        report.triggerRewardUnitPage("talnenix_reward", "open");
        report.sessionStart();
        report.sessionEnd("42");
        report.talnenixEventLog("gameEvent", "levelUp", "map_1", "{\"level\":3}");

        // initSDK goes out with no ad type or position and carries sid "11".
        assertEquals("unitAdEvent|||11", report("initSDK", "sid"));
        // triggerLoadAPI is given only the ad type and unit, yet the report carries placement
        // srv_banner.
        assertEquals("unitAdEvent|banner||srv_banner", report("triggerLoadAd", "placementid"));
        assertEquals("unitAdEvent|banner||no fill", report("loadAdCallBack", "reason"));
        assertEquals("unitAdEvent|rewardvideo|level_end|srv_reward", report("triggerShowAd", "placementid"));
        assertEquals("unitAdEvent|rewardvideo|level_end|Success", report("showAdResult", "result"));
        assertEquals("unitAdEvent|rewardvideo|level_end|onRewarded", report("rewardedInfo", "reason"));
        // clickInfo sends the unit name as JPCPlacementID.
        assertEquals("unitAdEvent|native||talnenix_native", report("kDidClickAd", "JPCPlacementID"));
        assertEquals("unitAdEvent|intertitial||true", report("isReadyAds", "result"));
        // triggerRewardUnitPage is reported as enterRewardVideoPage with ad type rewardvideo,
        // although no ad type was passed.
        assertEquals("unitAdEvent|rewardvideo||open", report("enterRewardVideoPage", "state"));
        // A requestTime report of sort jpEvent, with a reqId, also reaches the server.
        assertTrue(report("requestTime", "reqId").startsWith("jpEvent|||"));
        String sessionEvents = "";
        // sessionStart and sessionEnd both send lifeMs. Joining position, timeDifferent and a
        // space gives "session_start " and "session_end42 ".
        for (JSONObject lifeMs : backend.reports("lifeMs", 2)) {
            sessionEvents += lifeMs.getString("event_position") + lifeMs.getJSONObject("event_extra").optString("timeDifferent") + " ";
        }
        assertTrue(sessionEvents.contains("session_start "));
        assertTrue(sessionEvents.contains("session_end42 "));
        // The custom event's type comes from the second argument, its sort from the first, its
        // position from the third, and the fourth is sent as game_extra.
        assertEquals("gameEvent||map_1|{\"level\":3}", report("levelUp", "game_extra"));

        // Envelope fields shared by every report, checked here on the custom one.
        JSONObject envelope = backend.reports("levelUp", 1).get(0);
        assertEquals("a_def_app", envelope.getString("app_id"));
        assertEquals("1", envelope.getString("setting_category"));
        assertEquals("srv-session-0001", envelope.getString("event_session"));
        assertEquals("game_group", envelope.getJSONObject("event_extra").getString("cgroup_id"));
        assertEquals("group_a", envelope.getJSONObject("event_extra").getString("group_id"));
        assertEquals("notrecv", envelope.getString("user_channel"));
        assertFalse(envelope.getString("token").isEmpty());
    }
}
