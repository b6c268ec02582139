/*
 * Checks three SDK behaviours under Robolectric: a timer task that reports play time while a user
 * is signed in and is dropped while the activity is in the background, the classing of the active
 * network by connection type, operator code and radio type, and the device strings built from
 * system settings. The game-time test runs TaskManager's timer by hand through
 * YsdkTestSupport.tick and reads the YSDK_STAT log lines. The network test swaps the shadow
 * ConnectivityManager's active NetworkInfo with activeNetwork. Each group of assertions builds on
 * the shadow state left by the group before it.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.libware.network.NetworkType;
import com.tencent.ysdk.libware.network.NetworkUtil;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsdkTaskAndDeviceTest {
    /**
     * Robolectric gives each test its own Application, and this field takes that test's
     * Application when the test instance is built.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gameTimeIsReportedWhileSignedInAndStopsInTheBackground() throws Exception {
        // startSdk attaches the init provider and sets up an activity named as the main activity,
        // so the SDK has a resumed activity before login.
        ActivityController<Activity> activity = YsdkTestSupport.startSdk();
        YSDKApi.login(ePlatform.QQ);
        // getLoginRecord fills the object passed in, and its open_id is what the game-time report
        // is expected to carry.
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);

        // Reports can take several timer passes to appear. If none appear within the six passes,
        // the list is empty and get(0) throws, which fails the test.
        List<String> reports = tickUntilGameTime();
        assertTrue(reports.get(0).contains("openid=" + record.open_id));
        // less than ten minutes of play is game type 1
        assertTrue(reports.get(0).contains("gameType=1"));

        // Pausing and stopping the only activity puts the app in the background, and the
        // YSDKDuration task is then expected to be gone from TaskManager.
        activity.pause().stop();
        assertNull(TaskManager.getInstance().getTask("YSDKDuration"));
        activity.restart().resume();
        // After the restart the task is not required to be back at once, so up to four timer
        // passes run, stopping as soon as it reappears.
        for (int i = 0; i < 4 && TaskManager.getInstance().getTask("YSDKDuration") == null; i++) {
            YsdkTestSupport.tick();
        }
        assertNotNull(TaskManager.getInstance().getTask("YSDKDuration"));
        YSDKApi.logout();
    }

    /**
     * Runs at most six timer passes, stopping once any YSDK_Game_GameTime stat line is logged, and
     * returns the lines found, which may be empty.
     */
    private List<String> tickUntilGameTime() throws Exception {
        for (int i = 0; i < 6 && YsdkTestSupport.stats("YSDK_Game_GameTime").isEmpty(); i++) {
            YsdkTestSupport.tick();
        }
        return YsdkTestSupport.stats("YSDK_Game_GameTime");
    }

    @Test
    public void networksAreClassedByConnectionOperatorAndRadio() {
        // Grants the network-state and phone-state permissions on the shadow Application before
        // the connectivity and telephony reads below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A connected Wi-Fi network is expected to give NetworkType.WIFI, the string "wifi" and
        // category 3.
        activeNetwork(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(NetworkType.WIFI, NetworkUtil.getNetState(context));
        assertEquals("wifi", NetworkUtil.getNetworkTypeString(context));
        assertEquals(3, NetworkUtil.getNetworkCategory(context));

        // On a connected mobile network the result depends on the operator code and radio type:
        // 46000 with LTE is expected to give NET4G, "LTE" and category 5.
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true);
        shadowOf(telephony).setNetworkOperator("46000");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NetworkType.NET4G, NetworkUtil.getNetState(context));
        assertEquals("LTE", NetworkUtil.getNetworkTypeString(context));
        assertEquals(5, NetworkUtil.getNetworkCategory(context));

        // Only the operator and radio change here, and the connected mobile NetworkInfo from the
        // step before stays active. 46003 with UMTS is expected to give CTNET and category 2.
        shadowOf(telephony).setNetworkOperator("46003");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals(NetworkType.CTNET, NetworkUtil.getNetState(context));
        assertEquals(2, NetworkUtil.getNetworkCategory(context));

        // An operator string that is not a code gives operator type -1 and state UNKNOWN, even
        // though the network is still connected and the radio is still UMTS.
        shadowOf(telephony).setNetworkOperator("not a code");
        assertEquals(-1, NetworkUtil.getOperatorType("not a code"));
        assertEquals(NetworkType.UNKNOWN, NetworkUtil.getNetState(context));

        // With the active network disconnected, the state is NO_NETWORK and the static
        // NetworkUtil.connected flag is left false.
        activeNetwork(ConnectivityManager.TYPE_MOBILE, false);
        assertEquals(NetworkType.NO_NETWORK, NetworkUtil.getNetState(context));
        assertFalse(NetworkUtil.connected);
    }

    /**
     * Makes a NetworkInfo of the given type with subtype 0, whose detailed state, availability
     * flag and state all follow connected, and sets it as the shadow's active network.
     */
    private void activeNetwork(int type, boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    @Test
    public void theDeviceIsDescribedFromItsSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Writes ANDROID_ID into the shadow settings so that getDeviceInfo can report it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        activeNetwork(ConnectivityManager.TYPE_WIFI, true);

        // Each summary entry is key=value followed by '&', so each assertion includes the '&' to
        // match the whole value. The Wi-Fi network set above appears as network=WIFI.
        String summary = DeviceInfo.getDeviceSummary(context);
        assertTrue(summary.contains("model=" + Build.MODEL + "&"));
        assertTrue(summary.contains("apilevel=" + Build.VERSION.SDK_INT + "&"));
        assertTrue(summary.contains("network=WIFI&"));
        // In getDeviceInfo each entry ends with ';' instead of '&'.
        assertTrue(DeviceInfo.getDeviceInfo(context).contains("android_id=a1b2c3;"));
        assertEquals(DeviceInfo.getQimei(), YSDKApi.getQImei());
    }
}
