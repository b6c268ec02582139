/*
 * Robolectric tests of YSDKApi as a facade; each test starts the SDK and signs out first. One test
 * calls every facade method with System.err captured and fails if anything printed contains
 * "Exception". The others check that role and event reports reach the stat service, that version,
 * channel, QImei and pf values come from the SDK and the signed-in user, and that platform apps
 * are found by package. The last checks that the sensitive-permission switch blocks reading the
 * phone operator.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.network.NetworkUtil;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class YsdkFacadeTest {
    private Activity activity;

    @Before
    public void start() {
        activity = YsdkTestSupport.startSdk().get();
        YSDKApi.logout();
    }

    @Test
    public void everyFacadeCallFindsItsInnerMethod() {
        // The real error stream is kept so that the finally block restores it.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush puts every printed line into the buffer before the check below.
        System.setErr(new PrintStream(printed, true));
        try {
            YSDKApi.login(ePlatform.Guest);
            YSDKApi.getLoginRecord(new UserLoginRet());
            YSDKApi.switchUser(false);
            YSDKApi.isPlatformInstalled(ePlatform.QQ);
            YSDKApi.getPlatformAppVersion(ePlatform.QQ);
            YSDKApi.getVersion();
            YSDKApi.getChannelId();
            YSDKApi.getRegisterChannelId();
            YSDKApi.getPf();
            YSDKApi.getPfKey();
            YSDKApi.queryUserInfo(ePlatform.Guest);
            YSDKApi.queryUserInfo(ePlatform.Guest, ret -> { });
            YSDKApi.setUserListener(null);
            YSDKApi.getPayProductId(false, null, "", "");
            YSDKApi.setScreenCapturer(null);
            YSDKApi.setNotchSupport(true);
            YSDKApi.showDebugIcon(activity);
            YSDKApi.onActivityResult(1, Activity.RESULT_OK, new Intent());
            YSDKApi.setAntiRegisterWindowCloseListener(null);
            YSDKApi.setAntiAddictListener(null);
            YSDKApi.setAntiAddictLogEnable(true);
            YSDKApi.setAntiAddictGameStart();
            YSDKApi.setAntiAddictGameEnd();
            YSDKApi.reportAntiAddictExecute(null, 0L);
            YSDKApi.isVisitorState();
            YSDKApi.queryCertification(rect -> { });
            YSDKApi.getQImei();
            YSDKApi.getQImei36();
            YSDKApi.reportGameRoleInfo("z", "zone", "r", "role", 1L, 2L, 3L, null);
            YSDKApi.reportEvent("e", new HashMap(), false);
            YSDKApi.setMainActivity(Activity.class.getName());
            YSDKApi.setSensitivePermissionSwitchStatus(true);
            YSDKApi.setBuglyListener(null);
            YSDKApi.logout();
            // Runs work posted to the main looper while the error stream is still captured.
            YsdkTestSupport.idleMain();
        } finally {
            System.setErr(err);
        }
        // The captured text is the failure message, so a failure shows the printed stack.
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
    }

    @Test
    public void reportsReachTheStatServiceWithTheGamesValues() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("roleLevel", "99");
        // The extra map's roleLevel 99 must override the value the SDK would add itself.
        YSDKApi.reportGameRoleInfo("z1", "zone one", "r1", "hero", 100L, 5L, 200L, extra);
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "3");
        YSDKApi.reportEvent("stage_clear", params, true);

        // Stats are looked up by event name, and the first record is read.
        String role = YsdkTestSupport.stats("YSDK_User_Role_Info").get(0);
        assertTrue(role.contains("zoneId=z1"));
        assertTrue(role.contains("roleName=hero"));
        // the game's extra values replace the built-in ones
        assertTrue(role.contains("roleLevel=99"));
        assertTrue(YsdkTestSupport.stats("stage_clear").get(0).contains("stage=3"));
    }

    @Test
    public void identityAnswersComeFromTheSdkAndTheSignedInUser() {
        assertEquals("1.7.6", YSDKApi.getVersion());
        assertEquals("00000000", YSDKApi.getChannelId());
        // QImei has 16 characters and QImei36 has 36.
        assertEquals(16, YSDKApi.getQImei().length());
        assertEquals(36, YSDKApi.getQImei36().length());
        // The register channel is empty while signed out, and after a WeChat sign-in it is
        // "00000000".
        assertEquals("", YSDKApi.getRegisterChannelId());

        YSDKApi.login(ePlatform.WX);
        assertEquals("00000000", YSDKApi.getRegisterChannelId());
        assertTrue(YSDKApi.getPf().startsWith("wx"));
        assertFalse(YSDKApi.getPfKey().isEmpty());
    }

    @Test
    public void platformAppsAreLookedUpByTheirPackages() {
        // Before the WeChat package is installed, the check is false and the version is empty.
        assertFalse(YSDKApi.isPlatformInstalled(ePlatform.WX));
        assertEquals("", YSDKApi.getPlatformAppVersion(ePlatform.WX));

        PackageInfo wechat = new PackageInfo();
        // WeChat is found by the package name com.tencent.mm and reports that package's
        // versionName.
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "8.0.1";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        assertTrue(YSDKApi.isPlatformInstalled(ePlatform.WX));
        assertEquals("8.0.1", YSDKApi.getPlatformAppVersion(ePlatform.WX));
        // Installing WeChat's package does not make QQ or Guest count as installed.
        assertFalse(YSDKApi.isPlatformInstalled(ePlatform.QQ));
        assertFalse(YSDKApi.isPlatformInstalled(ePlatform.Guest));
    }

    @Test
    public void theSensitivePermissionSwitchStopsPhoneReads() {
        Context context = RuntimeEnvironment.getApplication();
        // Granting the permission and setting operator 46001 gives the expected operator name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
        assertEquals("\u4e2d\u56fd\u8054\u901a", NetworkUtil.getOperatorName(context));

        // With the switch off, the same read returns ""; the finally block turns the switch back
        // on even if the assertion fails.
        YSDKApi.setSensitivePermissionSwitchStatus(false);
        try {
            assertEquals("", NetworkUtil.getOperatorName(context));
        } finally {
            YSDKApi.setSensitivePermissionSwitchStatus(true);
        }
    }
}
