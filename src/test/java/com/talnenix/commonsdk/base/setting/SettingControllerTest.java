/*
 * Exercises the setting controller against the backend rule's served setting. A request is started
 * through an asynchronous listener and awaited by polling, and the result is then read back
 * through the controller's getters. Every test uses the instance returned by getInstance and the
 * rule's context. After a request, mIsUserServerID is set to choose between the served values and
 * the packaged default. The failure case and the packaged-property reads run without a successful
 * request.
 */
package com.talnenix.commonsdk.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SettingControllerTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final Context context = backend.context;
    /**
     * Taken from getInstance; the tests set its public flags, such as mIsUserServerID, directly.
     */
    private final SettingController controller = SettingController.getInstance();

    /**
     * Starts a setting request and waits until the listener stores something: the entity on code
     * 200, the bare code for any other success code, or a "failed ..." string on failure. The cast
     * at the end throws ClassCastException for anything but a 200 entity, so a test calling this
     * fails unless the request succeeds.
     */
    private SettingEntity request() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        controller.requestSetting(context, new SettingRequestListenerImpl() {
            @Override
            public void onSuccess(int code, SettingEntity settingEntity) {
                result.set(code == 200 ? settingEntity : code);
            }

            @Override
            public void onFaile(String msg) {
                result.set("failed " + msg);
            }
        });
        BackendRule.await(() -> result.get() != null);
        return (SettingEntity) result.get();
    }

    @Test
    public void fetchesCachesAndReadsTheServerSetting() throws Exception {
        // Before any fetch the setting counts as expired.
        assertTrue(controller.isExpire(context));
        SettingEntity entity = request();
        // Set after the request so the getters below return the served values rather than the
        // packaged default.
        controller.mIsUserServerID = true;

        assertEquals("a_srv_app", controller.getThridPartAppID(context));
        assertEquals("srv_interstitial", controller.getThridPartUnitID(context, "intertitial", "talnenix_interstitial"));
        assertEquals("server_app_extra", controller.getAppExtra(context));
        assertEquals("server_reward_extra", controller.getUnitExtra(context, "talnenix_reward"));
        assertEquals("new_user", controller.getSegmentList(context).get(0).getValue());
        // Index 1 is the second entry of the served install scheme list.
        assertEquals("cohort_install_google", controller.getInstallScheme(entity).get(1).getScheme_target());
        assertEquals("101", controller.getAdOrder(context, "talnenix_interstitial"));
        assertEquals("1024", controller.getLogID(context));
        // After a successful fetch the setting counts as fresh.
        assertFalse(controller.isExpire(context));

        // the cached copy survives losing the one in memory
        controller.init(context);
        // The stored copy is read back after init, and the request's update time is kept under
        // setting_request_update_time.
        assertEquals("a_srv_app", controller.getAppBean(controller.getServerAppSetting(context)).getAppID());
        assertEquals("1700000000", SpUtils.getStrValueFromSP(context, "setting_request_update_time"));

        // the request is timed and reported
        backend.reports("requestTime", 1);

        // Clearing drops both the server setting and its freshness, so the next expiry check asks
        // for a fetch again.
        controller.clearSettingCache(context);
        assertNull(controller.getServerAppSetting(context));
        assertTrue(controller.isExpire(context));
    }

    @Test
    public void usesThePackagedDefaultUnlessTheServerSettingIsOn() throws Exception {
        request();
        // With the flag off, the getters below return the packaged default values even though a
        // served setting exists.
        controller.mIsUserServerID = false;

        assertEquals("1", controller.getThridPartPlatFormName(context));
        assertEquals("def_banner", controller.getThridPartUnitID(context, "banner", "talnenix_banner"));
        assertEquals("default_app_extra", controller.getAppExtra(context));
        assertEquals("00000", controller.getLogID(context));
        // A missing group id reads as an empty string, not null.
        assertEquals("", controller.getGrouID(context));
        // An unknown unit name gives an empty string rather than null.
        assertEquals("", controller.getThridPartUnitID(context, "banner", "no_such_unit"));
    }

    @Test
    public void keepsTheInstallSchemeTheServerNoLongerSends() throws Exception {
        // The first response carries two install scheme entries.
        assertEquals(2, request().getDetail().getSetting().getInstall_scheme().size());
        // the server's hash is kept and sent back, so the server leaves the table out next time
        assertEquals("0c8e2f6b4a1d9e7f3b5a2c4d6e8f1a3b", CommonDeviceUtil.getInstallHash(context));

        // The second response leaves the table out, yet both the entity handed to the listener and
        // the stored setting still hold both entries.
        SettingEntity second = request();

        assertEquals(2, second.getDetail().getSetting().getInstall_scheme().size());
        assertEquals(2, controller.getInstallScheme(controller.getSPSetting(context)).size());
    }

    @Test
    public void reportsFailureWhenTheServerIsGone() throws Exception {
        // With the rule's server stopped, the request fails and only onFaile is called.
        backend.server.stop();
        final AtomicReference<String> failure = new AtomicReference<>();
        controller.requestSetting(context, new SettingRequestListenerImpl() {
            @Override
            public void onFaile(String msg) {
                // String.valueOf turns a null message into "null", so the await condition still
                // ends.
                failure.set(String.valueOf(msg));
            }
        });
        BackendRule.await(() -> failure.get() != null);
        // A failed request stores nothing.
        assertNull(controller.getSPSetting(context));
        // With no stored setting, the maximum request time reads as 4000 ms.
        assertEquals(4000L, controller.getSettingMaxReqTime(context));
    }

    @Test
    public void readsThePackagedProperties() {
        // Reads the properties packaged with the SDK; no request is needed.
        TalnenixPropertiesUtils properties = TalnenixPropertiesUtils.getInstance();
        assertEquals("talnenix_splash", properties.getBasicConfigValue("unit_splash_setting_name"));
        assertNull(properties.getBasicConfigValue("no_such_key"));

        SettingEntity def = controller.getDefSetting();
        assertEquals("1", controller.getAppBean(def).getSdkPlatform());
        List<SettingEntity.UnitBean> units = def.getDetail().getSetting().getUnit();
        // The default carries six units, one for each type in the loop below, and each is named
        // talnenix_<type> with unit ID def_<type>; banner, for example, maps talnenix_banner to
        // def_banner.
        assertEquals(6, units.size());
        for (String unit : new String[]{"banner", "interstitial", "reward", "native", "native_exit", "splash"}) {
            assertEquals("def_" + unit, controller.getUnitBean(def, "talnenix_" + unit).getUnitID());
        }
    }
}
