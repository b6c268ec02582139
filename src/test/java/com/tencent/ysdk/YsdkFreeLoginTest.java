/*
 * Robolectric tests for the free-login path. A URI opened on FreeLoginInfoActivity stores a cloud
 * host's login info in the FreeLoginManager singleton, and a later QQ login is expected to be
 * checked by a POST to the test server's /CloudCheckLogin. Each test starts a local YsdkServer and
 * the SDK, logs out, and installs a listener that appends each login result to logins; signIn then
 * waits for the first entry. Teardown logs out, clears the stored info and stops the server, in
 * that order.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginInfoActivity;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;
import com.tencent.ysdk.server.YsdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsdkFreeLoginTest {
    /**
     * Filled by the listener installed in start. signIn reads index 0, so the list must start
     * empty, which holds because JUnit makes a fresh instance per test.
     */
    private final List<UserLoginRet> logins = new ArrayList<>();
    private YsdkServer server;

    @Before
    public void start() throws Exception {
        server = YsdkTestSupport.startServer();
        YsdkTestSupport.startSdk();
        // Runs before setUserListener, so any notice from this logout goes to an earlier listener
        // and not to this test's logins list.
        YSDKApi.logout();
        YSDKApi.setUserListener(YsdkTestSupport.userListener(logins, new ArrayList<>()));
    }

    @After
    public void stop() {
        YSDKApi.logout();
        // the login info lives as long as the process; later tests sign in without it
        FreeLoginManager.getInstance().setLoginInfo(null);
        server.stop();
    }

    @Test
    public void aCloudHostsLoginInfoSignsTheGameInThroughTheServer() throws Exception {
        assertEquals(FreeLoginInfoActivity.RES_CODE_GET_LOGIN_INFO_SUCC,
                openWith("{\"cloudUserID\":\"cloud-42\",\"cloudToken\":\"t-1\",\"offerid\":\"1450000000\"}"));

        // The assertions below expect this QQ login to succeed, with platform QQ and a non-empty
        // token, once the server has answered the cloud check.
        UserLoginRet ret = signIn();
        assertEquals(0, ret.flag);
        assertEquals(ePlatform.QQ.val(), ret.platform);
        assertFalse(ret.open_id.isEmpty());
        assertFalse(ret.getAccessToken().isEmpty());
        // received filters the server's log by path. Entry 0 is the first check, and its JSON body
        // must carry the cloudUserID passed in through the URI.
        YsdkServer.Received check = YsdkTestSupport.received(server, "/CloudCheckLogin").get(0);
        assertEquals("POST", check.method);
        assertEquals("cloud-42", new JSONObject(check.body).getString("cloudUserID"));

        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(ret.open_id, record.open_id);
        assertEquals(ret.getAccessToken(), record.getAccessToken());
        // The free-login stat line must name the openid that the login just returned.
        String stat = YsdkTestSupport.stats("YSDK_User_Login_LocalLogin_FREELOGIN").get(0);
        assertTrue(stat.contains("platform=8 openid=" + ret.open_id));
    }

    @Test
    public void aLoginInfoTheServerRefusesFailsTheSignInAndNoInfoFailsTheActivity() throws Exception {
        // An Intent with no data has no loginInfo parameter, so the activity answers the failure
        // code.
        assertEquals(FreeLoginInfoActivity.RES_CODE_GET_LOGIN_INFO_FAILED,
                shadowOf(Robolectric.buildActivity(FreeLoginInfoActivity.class, new Intent()).setup().get()).getResultCode());
        // This info carries only a cloudUserID. The server refuses it, so the sign-in below is
        // expected to report 100105, and the record read afterwards has flag 3100.
        openWith("{\"cloudUserID\":\"cloud-42\"}");

        UserLoginRet ret = signIn();
        assertEquals(100105, ret.flag);
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(3100, record.flag);
    }

    @Test
    public void aLoginNoticeBeforeAnyPlatformIsSetReachesTheListener() throws Exception {
        FreeLoginManager manager = FreeLoginManager.getInstance();
        // Reflection clears the private platform field to reach the state before any platform is
        // chosen. OnLoginNotify must still forward to the listener set on the manager.
        Field platform = FreeLoginManager.class.getDeclaredField("platform");
        platform.setAccessible(true);
        platform.set(manager, null);
        manager.setListener(YsdkTestSupport.userListener(logins, new ArrayList<>()));
        manager.OnLoginNotify(new UserLoginRet());
        assertEquals(1, logins.size());
    }

    /** Opens the activity as a cloud-game host does and answers its result code. */
    private static int openWith(String loginInfo) {
        Uri data = new Uri.Builder().scheme("ysdk").authority("freelogin").appendQueryParameter("loginInfo", loginInfo).build();
        FreeLoginInfoActivity activity = Robolectric.buildActivity(FreeLoginInfoActivity.class,
                new Intent(Intent.ACTION_VIEW, data)).setup().get();
        // The activity finishes during setup, so its result code is already final when it is read.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultCode();
    }

    private UserLoginRet signIn() throws Exception {
        YSDKApi.login(ePlatform.QQ);
        // assertTrue fails the test if await reports that the listener never recorded a result.
        assertTrue(YsdkTestSupport.await(() -> !logins.isEmpty()));
        return logins.get(0);
    }
}
