package com.talnenix.commonsdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talnenix.backend.BackendServer;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the stand-in backend on a free port, points the base_url setting at it and resets the
 * settings singleton, which outlives a single test.
 */
public class BackendRule extends ExternalResource {
    public final Context context = RuntimeEnvironment.getApplication();
    public final BackendServer server = new BackendServer();

    @Override
    protected void before() throws Throwable {
        TalnenixPropertiesUtils.getInstance().initProperties(context);
        // Port 0 lets the server pick a free port; the value start returns becomes the base URL
        // for every request.
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue(BaseConstans.BASE_URL_KEY, server.start(0));
        SettingController settingController = SettingController.getInstance();
        // The settings singleton outlives the test, so its cache and flags are reset to start from
        // the packaged default setting with the SDK not yet initialised.
        settingController.clearSettingCache(context);
        settingController.mIsUserServerID = false;
        settingController.mUsePreSetting = false;
        settingController.mSDKHasInit = false;
    }

    /**
     * Waits for the app's requests (settings, reports) to end before the server stops, so that
     * none of them fails late and calls its listener in the next test.
     */
    @Override
    protected void after() {
        try {
            await(() -> runningCalls() == 0);
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so a timeout or reflection failure is
            // wrapped to still fail the test.
            throw new AssertionError(e);
        }
        server.stop();
    }

    private static int runningCalls() throws Exception {
        // The Retrofit instance sits in a private field, so it is read by reflection.
        Field field = RetrofitController.class.getDeclaredField("mRetrofit");
        field.setAccessible(true);
        Retrofit retrofit = (Retrofit) field.get(RetrofitController.getInstance());
        // A null Retrofit means no request was ever made, so none can be running. The cast holds
        // only while the call factory is an OkHttpClient.
        return retrofit == null ? 0 : ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
    }

    /**
     * Fetches the served setting and turns on its use, as the app does once the request answered.
     */
    public void useServerSetting() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        SettingController.getInstance().requestSetting(context, new SettingRequestListenerImpl() {
            @Override
            public void onSuccess(int code, SettingEntity settingEntity) {
                done.set(true);
            }
        });
        await(done::get);
        // Set only after the answer arrived, so later reads find the server copy in place.
        SettingController.getInstance().mIsUserServerID = true;
    }

    /**
     * Waits (running the main looper) until the condition holds, at most five seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 501 sleeps of 10 ms, about 5 s plus the time spent idling, before it gives up.
        for (int i = 0; !condition.call(); i++) {
            if (i > 500) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks posted to the main looper; listener callbacks posted there would
            // otherwise never run and the condition could not change.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The reports of one eventType received so far, once at least count of them arrived.
     */
    public List<JSONObject> reports(String eventType, int count) throws Exception {
        final List<JSONObject> found = new ArrayList<>();
        await(() -> {
            // The whole server list is scanned again on each try, so the previous try's matches
            // are dropped to avoid counting them twice.
            found.clear();
            for (String body : server.reports()) {
                JSONObject report = new JSONObject(body);
                if (eventType.equals(report.getString("eventType"))) {
                    found.add(report);
                }
            }
            // At least count, not exactly: later reports of the same type are returned too.
            return found.size() >= count;
        });
        return found;
    }
}
