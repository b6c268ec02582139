/*
 * Forwards most of its public static calls to the same-named static method of
 * com.tencent.ysdk.api.YSDKInnerApi, found by name at run time through reflection, so this class
 * holds no compile-time reference to that class. Each forwarding method looks up the class,
 * resolves the method by its exact parameter types and invokes it with a null receiver, so the
 * target must be static. Any Exception on that path is caught and printed, except in one silent
 * method, and turned into a default result of false, an empty string or 0. This includes a missing
 * class, a missing method, a type mismatch, or an exception thrown by the target. No state is kept
 * between calls, and the deprecated lifecycle methods have empty bodies.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.AntiAddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;

/**
 * Has no fields and caches nothing, so every call repeats the Class.forName and getMethod lookups
 * before invoking.
 */
public final class YSDKApi {
    public static void login(final ePlatform ePlatform) {
        try {
            // ePlatform.class names the enum type, not the parameter with the same name, because a
            // class literal always refers to a type. If the class or a login(ePlatform) method
            // cannot be found, the trace is printed and the call does nothing.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("login", ePlatform.class).invoke(null, ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logout() {
        try {
            // A zero-argument lookup, so getMethod matches only a no-parameter logout on the
            // target.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("logout").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean switchUser(final boolean useNewAccount) {
        try {
            // Boolean.TYPE matches a primitive boolean parameter, which Boolean.class would not.
            // If the target returns null, unboxing throws NullPointerException inside the try, and
            // that is caught, so the result is false.
            return (Boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("switchUser", Boolean.TYPE).invoke(null, useNewAccount);
        } catch (Exception e) {
            e.printStackTrace();
            // A caller cannot tell this fallback false from a real false returned by the target.
            return false;
        }
    }

    public static boolean isPlatformInstalled(final ePlatform ePlatform) {
        try {
            // The target's result is cast and unboxed here, so a non-Boolean return raises
            // ClassCastException, which is caught and yields false.
            return (Boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("isPlatformInstalled", ePlatform.class).invoke(null, ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getPlatformAppVersion(final ePlatform ePlatform) {
        try {
            // A null returned by the target is passed through as null, and the empty string
            // appears only when an exception is caught.
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getPlatformAppVersion", ePlatform.class).invoke(null, ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersion() {
        try {
            // The same lookup-and-invoke pattern with no arguments; an empty string signals that
            // the call failed.
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getVersion").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getChannelId() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getChannelId").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getRegisterChannelId() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getRegisterChannelId").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The record object is handed to the target as is, and the int result comes back boxed as an
     * Integer.
     */
    public static int getLoginRecord(final UserLoginRet userLoginRet) {
        try {
            // Unboxing an Integer result; on failure 0 is returned, which looks the same as a real
            // 0 from the target.
            return (Integer) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getLoginRecord", UserLoginRet.class).invoke(null, userLoginRet);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getPfKey() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getPfKey").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPf() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getPf").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Deprecated
    public static void queryUserInfo(final ePlatform ePlatform) {
        try {
            // getMethod tells overloads apart by parameter list, so this resolves only the
            // single-argument queryUserInfo, not the one that takes a listener.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("queryUserInfo", ePlatform.class).invoke(null, ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queryUserInfo(final ePlatform ePlatform, final UserRelationListener userRelationListener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("queryUserInfo", ePlatform.class, UserRelationListener.class).invoke(null, ePlatform, userRelationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserListener(final UserListener userListener) {
        try {
            // The listener is passed to the target unchanged; if the lookup fails, the listener is
            // never registered and nothing but a printed trace shows it.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setUserListener", UserListener.class).invoke(null, userListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buyGoods(final boolean b, final String s, PayItem payItem, final String s2, final byte[] array, String s3, String s4, final PayListener payListener) {
        try {
            // The arguments are reordered: b, first here, is passed fifth, matching where
            // Boolean.TYPE sits in the lookup. For example, buyGoods(true, "z", item, ...) invokes
            // the target with ("z", item, s2, array, true, s3, s4, listener). Changing only one of
            // the two lists leads to NoSuchMethodException or IllegalArgumentException, both
            // caught and printed.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("buyGoods", String.class, PayItem.class, String.class, byte[].class, Boolean.TYPE, String.class, String.class, PayListener.class).invoke(null, s, payItem, s2, array, b, s3, s4, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buyGoods(final PayBuyGoodsPara payBuyGoodsPara, final PayListener payListener) {
        try {
            // Resolves the two-argument overload that takes the bundled parameter object instead
            // of separate fields.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("buyGoods", PayBuyGoodsPara.class, PayListener.class).invoke(null, payBuyGoodsPara, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buyGoods(final String s, final String s2, final byte[] array, final String s3, final PayListener payListener) {
        try {
            // Has the same parameter list as the recharge lookup but under the name buyGoods. The
            // literal false fills the boolean slot, so callers of this overload cannot choose it.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("buyGoods", String.class, String.class, Boolean.TYPE, byte[].class, String.class, PayListener.class).invoke(null, s, s2, false, array, s3, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recharge(final String s, final String s2, final boolean b, final byte[] array, final String s3, final PayListener payListener) {
        try {
            // Forwards the arguments in their declared order, with b going into the Boolean.TYPE
            // slot.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("recharge", String.class, String.class, Boolean.TYPE, byte[].class, String.class, PayListener.class).invoke(null, s, s2, b, array, s3, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPayProductId(final boolean b, final PayItem payItem, final String s, final String s2) {
        try {
            // The argument order matches the lookup types one to one; on failure this returns an
            // empty string rather than null.
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getPayProductId", Boolean.TYPE, PayItem.class, String.class, String.class).invoke(null, b, payItem, s, s2);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setScreenCapturer(final IScreenImageCapturer screenImageCapturer) {
        try {
            // The capturer object is passed through as is; a lookup failure leaves the target
            // without it and only prints a trace.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setScreenCapturer", IScreenImageCapturer.class).invoke(null, screenImageCapturer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendConfigRequest() {
        try {
            // The catch block is empty, so unlike every other method here, a failure leaves no
            // printed trace.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("sendConfigRequest").invoke(null);
        } catch (Exception e) {
        }
    }

    public static void setNotchSupport(final boolean supported) {
        try {
            // The boolean is boxed into an Object array by invoke and unboxed again by reflection
            // for the primitive parameter.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setNotchSupport", Boolean.TYPE).invoke(null, supported);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDebugIcon(final Activity activity) {
        try {
            // The activity is forwarded unchanged to a static showDebugIcon(Activity) on the
            // target.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("showDebugIcon", Activity.class).invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        try {
            // Integer.TYPE is used for both int codes, and the Intent is passed through as is.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class).invoke(null, requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAntiRegisterWindowCloseListener(final AntiRegisterWindowCloseListener registerWindowCloseListener) {
        try {
            // The public name differs from the target name: this resolves
            // setRegisterWindowCloseListener, so renaming either side breaks the lookup and shows
            // only a printed trace.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setRegisterWindowCloseListener", AntiRegisterWindowCloseListener.class).invoke(null, registerWindowCloseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAntiAddictListener(final AntiAddictListener antiAddictListener) {
        try {
            // Registers the listener through the target's setAntiAddictListener with an identical
            // name and type.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setAntiAddictListener", AntiAddictListener.class).invoke(null, antiAddictListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAntiAddictLogEnable(final boolean enabled) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setAntiAddictLogEnable", Boolean.TYPE).invoke(null, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean setAntiAddictGameStart() {
        try {
            // Unboxes the target's result; if there is no result or a failure, this yields false,
            // so callers see the same value as a refused start.
            return (Boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setAntiAddictGameStart").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setAntiAddictGameEnd() {
        try {
            // Follows the same rule as the start call: false covers both a false result and any
            // failure to reach the target.
            return (Boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setAntiAddictGameEnd").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Long.TYPE targets a primitive long parameter. The boxed time is unboxed by invoke.
     */
    public static void reportAntiAddictExecute(final AntiAddictRet antiAddictRet, final long time) {
        try {
            // time is autoboxed into a Long when the argument array is built, then matched to the
            // primitive parameter.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("reportAntiAddictExecute", AntiAddictRet.class, Long.TYPE).invoke(null, antiAddictRet, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getQImei() {
        try {
            // An empty string is returned only on failure; a null from the target comes back as
            // null.
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getQImei").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void reportGameRoleInfo(final String zoneId, final String zoneName, final String roleId, final String roleName, final long roleCreateTime, final long roleLevel, final long roleLevelModifyTime, final HashMap hashMap) {
        try {
            // The three times use Long.TYPE, and the map is matched by HashMap.class exactly. A
            // target declared with a Map parameter would not be found, and the call would only
            // print a trace.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("reportGameRoleInfo", String.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE, HashMap.class).invoke(null, zoneId, zoneName, roleId, roleName, roleCreateTime, roleLevel, roleLevelModifyTime, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(final String eventName, final HashMap hashMap, final boolean isRealTime) {
        try {
            // isRealTime is boxed to Boolean for invoke and unboxed for the target's primitive
            // parameter.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("reportEvent", String.class, HashMap.class, Boolean.TYPE).invoke(null, eventName, hashMap, isRealTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getQImei36() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("getQImei36").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setMainActivity(final String activityName) {
        try {
            // Only the activity's name string is forwarded, not an Activity instance.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setMainActivity", String.class).invoke(null, activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSensitivePermissionSwitchStatus(final boolean allowed) {
        try {
            // As with the other setters, a failed lookup changes nothing on the target side.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setSensitivePermissionSwitchStatus", Boolean.TYPE).invoke(null, allowed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBuglyListener(final BuglyListener buglyListener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("setBuglyListener", BuglyListener.class).invoke(null, buglyListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other deprecated hooks below it, this has an empty body, so it never reaches the
     * inner class and has no effect.
     */
    @Deprecated
    public static void onCreate(final Activity activity) {
    }

    @Deprecated
    public static void onRestart(final Activity activity) {
    }

    @Deprecated
    public static void onResume(final Activity activity) {
    }

    @Deprecated
    public static void onPause(final Activity activity) {
    }

    @Deprecated
    public static void onStop(final Activity activity) {
    }

    @Deprecated
    public static void onDestroy(final Activity activity) {
    }

    @Deprecated
    public static void isDifferentActivity(final Activity activity) {
    }

    @Deprecated
    public static void handleIntent(final Intent intent) {
    }

    public static boolean isVisitorState() {
        try {
            // A null or non-Boolean result ends in a caught exception and false, the same as a
            // missing method.
            return (Boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("isVisitorState").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void queryCertification(QueryCertificationCallback callback) {
        try {
            // Unlike the other methods, a failure is also reported through the callback, so the
            // caller hears about it even when the target is never reached.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi").getMethod("queryCertification", QueryCertificationCallback.class).invoke(null, callback);
        } catch (Exception e) {
            // 手动构造错误对象
            CertificationRect rect = new CertificationRect(-1, "query certification fail");
            // Delivered synchronously on the calling thread, before the stack trace is printed,
            // with -1 as the code in the constructed result.
            callback.onQueryCertification(rect);
            e.printStackTrace();
        }
    }
}
