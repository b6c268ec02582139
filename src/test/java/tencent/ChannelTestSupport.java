package tencent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tencent.ysdk.YsdkTestSupport;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionInterface;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gamelib.util.LayoutUtil;

/** Starts the channel app's game activity in a test, as after the splash on a device. */
public final class ChannelTestSupport {
    private ChannelTestSupport() {
    }

    /**
     * The sign-in SDK attached as the manifest does, then the game's main activity. The process-wide
     * statics of TencentApi are cleared first: each test is a new process on a device.
     */
    public static Activity startMain() {
        setStatic(TencentApi.class, "splashActivity", null);
        TencentApi.dialog = null;
        TencentApi.mAntiAddictExecuteState = false;
        YsdkTestSupport.attachProvider();
        Activity activity = Robolectric.buildActivity(TencentMainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of that id name under root, or null. */
    public static View find(View root, String idName) {
        return root.findViewById(LayoutUtil.getIdResourceId(root.getContext(), idName));
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a module that keeps the SDK's anti-addiction calls in the place of the SDK's own. */
    @SuppressWarnings("unchecked")
    public static RecordingAntiAddiction recordAntiAddiction() {
        RecordingAntiAddiction module = new RecordingAntiAddiction();
        try {
            Field field = ModuleManager.class.getDeclaredField("modules");
            field.setAccessible(true);
            ((Map<String, Module>) field.get(ModuleManager.getInstance())).put("antiAddiction", module);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return module;
    }

    public static class RecordingAntiAddiction extends Module implements AntiAddictionInterface {
        public final List<String> calls = new ArrayList<>();
        public final List<AntiAddictRet> reported = new ArrayList<>();

        @Override
        public void setAntiAddictionListener(AntiAddictListener listener) {
            calls.add("listener");
        }

        @Override
        public void setRegisterWindowClose(AntiRegisterWindowCloseListener listener) {
        }

        @Override
        public void setLogEnable(boolean enabled) {
        }

        @Override
        public boolean setGameStart() {
            calls.add("start");
            return true;
        }

        @Override
        public boolean setGameEnd() {
            calls.add("end");
            return true;
        }

        @Override
        public void reportExecute(AntiAddictRet ret, long time) {
            reported.add(ret);
        }

        @Override
        public boolean isVisitorState() {
            return false;
        }

        @Override
        public void queryCertification(QueryCertificationCallback callback) {
        }

        @Override
        public void setGameBackground() {
        }

        @Override
        public void resetGameStartFromBackground() {
        }
    }
}
