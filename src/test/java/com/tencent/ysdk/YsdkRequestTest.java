/*
 * Robolectric tests of the SDK's cloud-config pull as seen by a local YsdkServer. They cover the
 * POST to /cloud/config, its signed query parameters and JSON body, the reply kept in shared
 * preferences, and a per-user pull after sign-in. They also check the error code reported in the
 * ysdkHttpRequest stat for each kind of failed reply. pull finds a recorded request by its scene
 * parameter; codeFor installs a handler, sends one pull and reads the stat line it adds.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.server.YsdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YsdkRequestTest {
    private YsdkServer server;

    @Before
    public void start() throws Exception {
        YsdkTestSupport.startSdk();
        // The first test expects loginplatform 0 on its pull, which needs no one signed in.
        YSDKApi.logout();
        server = YsdkTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theSettingsPullIsSignedSentAndItsAnswerKept() throws Exception {
        server.setCloudConfig("{\"YSDK_ICON_SWITCH\":\"false\"}");
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ysdk_prefs", Context.MODE_PRIVATE);

        YSDKApi.sendConfigRequest();

        // The stored preference shows that the reply was handled, so the request's details are
        // checked only after it appears.
        assertTrue(YsdkTestSupport.await(() -> prefs.getString("cloud_config", "").contains("YSDK_ICON_SWITCH")));
        YsdkServer.Received request = pull("0");
        assertEquals("POST", request.method);
        assertEquals("/cloud/config", request.path);
        Map<String, String> params = request.params();
        assertEquals("0", params.get("scene"));
        assertEquals("100000000", params.get("appid"));
        assertEquals("wx0000000000000000", params.get("wx_appid"));
        assertEquals("1.7.6", params.get("version"));
        assertEquals("0", params.get("loginplatform"));
        assertEquals("00000000", params.get("channel_id"));
        assertEquals("default", params.get("sk"));
        assertFalse(params.get("sig").isEmpty());
        assertFalse(params.get("sf").isEmpty());
        assertTrue(Long.parseLong(params.get("timestamp")) > 0);
        // The body repeats the scene, app id and SDK version, with camel-case keys and the scene
        // as a number.
        JSONObject body = new JSONObject(request.body);
        assertEquals(0, body.getInt("scene"));
        assertEquals("100000000", body.getString("appId"));
        assertEquals("1.7.6", body.getString("sdkVersion"));
        // the pull's last step, so that none of its stats reach the next test
        assertTrue(YsdkTestSupport.await(() -> YsdkTestSupport.stats("ysdkHttpRequest").toString().contains("statusCode=200")));
    }

    @Test
    public void aSignInPullsTheUsersOwnSettings() throws Exception {
        YSDKApi.login(ePlatform.QQ);
        YsdkTestSupport.idleMain();

        // Signing in sends a pull with scene 1, carrying loginplatform 1 and the record's openid.
        assertTrue(YsdkTestSupport.await(() -> pull("1") != null));
        Map<String, String> params = pull("1").params();
        assertEquals("1", params.get("loginplatform"));
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(record.open_id, params.get("openid"));
    }

    @Test
    public void failedRepliesGetTheirResultCodes() throws Exception {
        // Expected codes: an unparsable body gives 100104, an empty body 100103, and HTTP 500
        // gives 100102. A JSON reply with a non-zero ret reports its errcode.
        assertEquals("100104", codeFor(200, "not json"));
        assertEquals("100103", codeFor(200, ""));
        assertEquals("100102", codeFor(500, "{\"ret\":0}"));
        // errcode, when present, is the code reported
        assertEquals("7", codeFor(200, "{\"ret\":5,\"errcode\":7}"));
        // With the server stopped the pull cannot connect, and 100000 is reported.
        server.stop();
        assertEquals("100000", codeFor(200, ""));
        // The unparsable reply also leaves a YSDK_CLOUD stat line naming its code.
        assertTrue(YsdkTestSupport.stats("YSDK_CLOUD").stream().anyMatch(line -> line.contains("code=100104")));
    }

    /** The first settings pull of a scene that the server received, or null. */
    private YsdkServer.Received pull(String scene) {
        // Scans in arrival order, so the earliest matching request wins.
        for (YsdkServer.Received request : server.requests()) {
            if (scene.equals(request.params().get("scene"))) {
                return request;
            }
        }
        return null;
    }

    /** Sends one settings pull answered as given and returns the result code reported for it. */
    private String codeFor(int status, String body) throws Exception {
        server.handle("/cloud/config", request -> new YsdkServer.Reply(status, body));
        // Counting the lines first fixes the index of the new one, so get(reported) returns the
        // line this pull adds.
        int reported = YsdkTestSupport.stats("ysdkHttpRequest").size();
        YSDKApi.sendConfigRequest();
        assertTrue(YsdkTestSupport.await(() -> YsdkTestSupport.stats("ysdkHttpRequest").size() > reported));
        String line = YsdkTestSupport.stats("ysdkHttpRequest").get(reported);
        int start = line.indexOf("errorCode=") + "errorCode=".length();
        // Takes the text after errorCode= up to the next comma or closing brace. For example, a
        // line containing "errorCode=7, statusCode=200" yields "7".
        return line.substring(start).split("[,}]")[0];
    }
}
