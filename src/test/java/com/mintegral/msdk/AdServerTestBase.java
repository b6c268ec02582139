package com.mintegral.msdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mintegral.msdk.base.common.LocalAdServer;
import com.mintegral.msdk.base.controller.SdkController;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the SDK on the test's application and the stand-in ad server on a free port. */
public abstract class AdServerTestBase {
    protected Application app;
    protected LocalAdServer server;

    @Before
    public void startSdkAndServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app id and key given here also feed the request sign checked by the splash tests.
        SdkController.getInstance().init(app, "118690", "7cad8b70657811087aa2a5b70792e85a");
        // Port 0 lets the system pick a free port.
        server = LocalAdServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the SDK's worker threads and the server work. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of at least 10 ms give a condition about ten seconds before the test fails.
        for (int i = 0; i < 1000; i++) {
            // The main looper is idled each round so callbacks posted from worker threads get to
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Lets the worker threads finish what they started, then runs the main looper. */
    protected static void settle() throws InterruptedException {
        // About 200 ms of wall time lets any late or duplicate outcome show up, so tests can
        // assert there was exactly one.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
