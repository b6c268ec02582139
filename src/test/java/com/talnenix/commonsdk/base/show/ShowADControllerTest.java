/*
 * Checks how the show strategy decides, unit by unit, whether an ad may be shown, using the served
 * setting's ad order together with its minimum and maximum intervals. The show helper runs the
 * strategy and returns its verdict and reason code as one string. The showedAgo helper rewrites
 * the stored last-show time, so interval rules can be tested without waiting. Successive calls
 * move through the order and updateAdShowTime records a show, so the order of calls within each
 * test matters.
 */
package com.talnenix.commonsdk.base.show;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowADControllerTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final Context context = backend.context;

    /**
     * "ok" or "fail", then the reason the strategy gave.
     */
    private String show(String adType, String unit) {
        // The listener must be called before showAdByStrategy returns; otherwise this returns an
        // empty string and the assertions fail.
        final StringBuilder result = new StringBuilder();
        new ShowADController().showAdByStrategy(context, adType, unit, new ShowAdListenerImpl() {
            @Override
            public void onShowFail(String reason) {
                result.append("fail ").append(reason);
            }

            @Override
            public void onShowSuccess(String reason) {
                result.append("ok ").append(reason);
            }
        });
        return result.toString();
    }

    /**
     * Moves the unit's last show back in time, as if the ad was shown that long ago.
     */
    private void showedAgo(String unit, long ms) {
        // The key is "unit_pre_show_time" followed directly by the unit name, and the value is now
        // minus ms, so 31000 puts the last show 31 s back.
        SpUtils.setParam(context, "unit_pre_show_time" + unit, System.currentTimeMillis() - ms);
    }

    @Test
    public void walksTheAdOrderAndHoldsTheMinimumInterval() throws Exception {
        // The served setting supplies the ad orders and intervals these cases rely on.
        backend.useServerSetting();
        // interstitial: adOrder "101", at least 30 s between shows
        assertEquals("ok 0", show("intertitial", "talnenix_interstitial"));
        // Order "101": the first call takes a 1 and shows, the second meets the 0 and is refused
        // with reason 1, and the third meets a 1 again.
        assertEquals("fail 1", show("intertitial", "talnenix_interstitial"));
        assertEquals("ok 0", show("intertitial", "talnenix_interstitial"));
        // Records a show now, so the next call falls inside the 30 s minimum and is refused with
        // reason 3.
        ShowADController.updateAdShowTime(context, "intertitial", "talnenix_interstitial");
        assertEquals("fail 3", show("intertitial", "talnenix_interstitial"));

        // 31 s is just past the 30 s minimum, so the unit shows again.
        showedAgo("talnenix_interstitial", 31_000L);
        assertEquals("ok 0", show("intertitial", "talnenix_interstitial"));
        assertEquals(4, ShowADController.getAdOrderNum(context, "intertitial", "talnenix_interstitial"));
    }

    @Test
    public void showsPastTheMaximumIntervalWhateverTheOrder() throws Exception {
        backend.useServerSetting();
        // native: adOrder "01", shown anyway once 120 s passed since the last show
        assertEquals("ok 1", show("native", "talnenix_native"));
        ShowADController.updateAdShowTime(context, "native", "talnenix_native");
        // After a recorded show, the next call shows with reason 0 and the one after it is refused
        // with reason 1.
        assertEquals("ok 0", show("native", "talnenix_native"));
        assertEquals("fail 1", show("native", "talnenix_native"));

        // 121 s is past the 120 s maximum, so the unit shows with reason 1 despite the order.
        showedAgo("talnenix_native", 121_000L);
        assertEquals("ok 1", show("native", "talnenix_native"));
    }

    @Test
    public void closedUnitsAndEmptyOrdersAreRefused() throws Exception {
        backend.useServerSetting();
        SettingController settings = SettingController.getInstance();
        // Edits the served setting in memory: the banner is closed with status "0" and the reward
        // is left with an empty ad order.
        settings.getUnitBean(settings.getServerAppSetting(context), "talnenix_banner").setStatus("0");
        settings.getUnitBean(settings.getServerAppSetting(context), "talnenix_reward").setAdOrder("");

        // A closed unit is refused with reason 2 and its order count stays 0.
        assertEquals("fail 2", show("banner", "talnenix_banner"));
        assertEquals(0, ShowADController.getAdOrderNum(context, "banner", "talnenix_banner"));
        // An empty ad order is refused with reason 1.
        assertEquals("fail 1", show("rewardvideo", "talnenix_reward"));
        // a unit the setting does not name is shown
        assertEquals("ok 0", show("banner", "unknown_unit"));
    }

    @Test
    public void theDefaultSettingShowsEveryTime() {
        // Without useServerSetting the default setting applies, and every call is allowed with
        // reason 0.
        assertEquals("ok 0", show("splash", "talnenix_splash"));
        assertEquals("ok 0", show("splash", "talnenix_splash"));
    }
}
