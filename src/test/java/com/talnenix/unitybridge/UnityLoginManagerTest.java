/*
 * Checks that UnityLoginManager forwards each call to the sign-in plug-in and sends each answer on
 * to Unity through UnityPlayer messages. A stub SignInPlugin is put into LoginManager's mPlugin
 * field by reflection and removed after each test. The test then compares three records:
 * UnityPlayer.messages, the events seen by the game's account listener, and the stub's own calls
 * list.
 */
package com.talnenix.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyCallBackLitener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.listener.MyInitSDKListener;
import com.talnenix.coresdk.core.LoginManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityLoginManagerTest {

    /**
     * Plays the channel's sign-in plug-in, which this build does not hold: it answers each call at
     * once for a signed-in player who has not verified a real name.
     */
    public static class SignInPlugin {
        /**
         * Only the calls that answer nothing back (init, notifyZone, createRole, destroy) are
         * recorded here; the others are checked through the Unity messages.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Kept so the test can fire account events as the plug-in would.
         */
        MyAccountCallBackListener accountListener;

        /**
         * A Boolean is stored with putBoolean so it becomes JSON true; any other value is cast to
         * String, so only Boolean or String values may be passed.
         */
        private static Bundle bundle(String key, Object value) {
            Bundle bundle = new Bundle();
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, (String) value);
            }
            return bundle;
        }

        public void init(String payAppKey, Activity activity, MyInitSDKListener initListener, MyExitListener exitListener) {
            calls.add("init " + payAppKey);
            // Answers synchronously, so the success message is already sent when init returns.
            initListener.onSuccess();
        }

        public void register(MyCallBackLitener callBack) {
            callBack.onSuccess(bundle("username", "player_1"));
        }

        public void login(MyCallBackLitener callBack) {
            callBack.onSuccess(bundle("username", "player_1"));
        }

        public void notifyZone(String zoneId, String zone, String roleId, String roleName) {
            calls.add("notifyZone " + zoneId + " " + zone + " " + roleId + " " + roleName);
        }

        public void createRole(String zoneId, String roleId) {
            calls.add("createRole " + zoneId + " " + roleId);
        }

        public void setAccountListener(MyAccountCallBackListener listener) {
            accountListener = listener;
        }

        public void getUserInfo(MyCallBackLitener callBack) {
            callBack.onSuccess(bundle("username", "player_1"));
        }

        public void isLogin(MyCallBackLitener callBack) {
            callBack.onSuccess(bundle("logined", true));
        }

        public void logout(MyCallBackLitener callBack) {
            callBack.onSuccess(bundle("tips", "signed out"));
        }

        public void isRealNameAuth(MyCallBackLitener callBack) {
            // The only call that fails, giving the not-verified case.
            callBack.onFailed("not verified");
        }

        public void exit(MyExitListener exitListener) {
            exitListener.onExit();
        }

        public void destroy() {
            calls.add("destroy");
        }
    }

    private static void usePlugin(Object plugin) throws Exception {
        Field field = LoginManager.class.getDeclaredField("mPlugin");
        field.setAccessible(true);
        // Set on the LoginManager singleton, so every later call through UnityLoginManager reaches
        // this stub.
        field.set(LoginManager.getInstance(), plugin);
    }

    @After
    public void noPlugin() throws Exception {
        // Cleared so that no later test shares this test's stub.
        usePlugin(null);
    }

    @Test
    public void eachCallReachesThePlugInAndEachAnswerReachesUnity() throws Exception {
        SignInPlugin plugin = new SignInPlugin();
        usePlugin(plugin);
        UnityPlayer.messages.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> game = new ArrayList<>();
        UnityLoginManager login = UnityLoginManager.getInstance();

        login.init("pay_app_key", activity);
        login.setAccountListener(new MyAccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                game.add("invalid");
            }

            @Override
            public void onAccountLoginCancel() {
                game.add("cancel");
            }

            @Override
            public void onAccountLogin() {
                game.add("login");
            }
        });
        login.register();
        login.login();
        login.notifyZone("1", "zone 1", "role_1", "Hero");
        login.createRole("1", "role_1");
        login.getUserInfo();
        login.isLogin();
        // Logout is passed null and still produces logoutSuccess.
        login.logout(null);
        login.isRealNameAuth();
        // The stub's stored listener is fired directly to play account events coming from the
        // plug-in.
        plugin.accountListener.onAccountLogin();
        plugin.accountListener.onAccountInvalid();
        login.exit();
        login.destroy();

        // Bundles reach Unity as JSON, e.g. username player_1 becomes {"username":"player_1"}.
        String player = "{\"username\":\"player_1\"}";
        List<String> expected = new ArrayList<>();
        // The expected order follows the calls above; the two fired account events give a single
        // setAccountListener() message, while both still reach the game listener.
        for (String message : Arrays.asList("initSuccess()", "registerSuccess(" + player + ")", "loginSuccess(" + player + ")",
                "getUserInfoSuccess(" + player + ")", "isLoginSuccess({\"logined\":true})",
                "logoutSuccess({\"tips\":\"signed out\"})", "isRealNameAuthFailed(not verified)",
                "setAccountListener()", "onExitSuccess()")) {
            expected.add("TalneNixCurrentcyManager." + message);
        }
        assertEquals(expected, UnityPlayer.messages);
        assertEquals(Arrays.asList("login", "invalid"), game);
        assertEquals(Arrays.asList("init pay_app_key", "notifyZone 1 zone 1 role_1 Hero", "createRole 1 role_1", "destroy"), plugin.calls);
        // After the sign-in, login_state is true in the preferences named after the package.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("login_state", false));
    }
}
