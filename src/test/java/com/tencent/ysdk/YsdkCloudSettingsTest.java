/*
 * Checks the SDK's first start in its own sandbox. The test attaches the provider, points the
 * app's native library directory at a temporary folder holding a YSDK library file, and starts an
 * activity. It then waits for the cloud settings to land in preferences under cloud_config and
 * checks that the pull request sent scene 0 and the MD5 of that file. After the file is deleted,
 * getSoMd5 returns an empty string.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.libware.hash.Md5Util;
import com.tencent.ysdk.module.cloud.CloudSettingApi;
import com.tencent.ysdk.server.YsdkServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// A sandbox of its own (the cloud package instrumented), so that the SDK starts here for the first
// time and pulls the settings of its start.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.ysdk.module.cloud")
public class YsdkCloudSettingsTest {
    @Rule
    public TemporaryFolder nativeLibraries = new TemporaryFolder();

    @Test
    public void theStartPullsTheSettingsWithTheNativeLibrarysMd5() throws Exception {
        YsdkServer server = YsdkTestSupport.startServer();
        try {
            server.setCloudConfig("{\"YSDK_SHARE_SWITCH\":\"false\"}");
            // mapLibraryName gives the platform's file name for the library, such as libYSDK.so on
            // Linux.
            File library = new File(nativeLibraries.getRoot(), System.mapLibraryName("YSDK"));
            Files.write(library.toPath(), "native code".getBytes(StandardCharsets.UTF_8));
            YsdkTestSupport.attachProvider();
            // Set after the provider is attached but before the activity starts, so the start
            // hashes this file.
            RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = nativeLibraries.getRoot().getPath();
            Robolectric.buildActivity(Activity.class).setup();

            SharedPreferences prefs = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("ysdk_prefs", Context.MODE_PRIVATE);
            // The settings are pulled in the background, so the test waits until the stored copy
            // holds the server's key.
            assertTrue(YsdkTestSupport.await(() -> prefs.getString("cloud_config", "").contains("YSDK_SHARE_SWITCH")));
            JSONObject body = new JSONObject(YsdkTestSupport.received(server, "/cloud/config").get(0).body);
            assertEquals(0, body.getInt("scene"));
            // The request carries the MD5 of the library's contents, "native code".
            assertEquals(Md5Util.md5Hex("native code"), body.getString("soMd5"));

            // without the library, none is found on the library path either
            assertTrue(library.delete());
            assertEquals("", CloudSettingApi.getSoMd5());
        } finally {
            // The server this test started is stopped even when an assertion fails.
            server.stop();
        }
    }
}
