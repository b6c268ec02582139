/*
 * Collects device and app facts for request parameters and reports, mostly as strings that fall
 * back to an empty string or a default rather than null. The device id, install hash and channel
 * come from SharedPreferences or the properties config, and the session id comes from
 * CoreLifeCycleManger. The remaining values come from Build, PackageManager, Resources and system
 * services. The user agent is read once and cached in a static field, and initCommonDeviceInfo
 * creates the device id and user agent early by logging them.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebSettings;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RequestConstans;
import com.talnenix.commonsdk.base.setting.SettingConstans;
import com.talnenix.coresdk.core.CoreLifeCycleManger;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备和应用信息, 用于setting请求和事件上报; 放进请求参数的值都不为null
 */
public class CommonDeviceUtil {
    private static final String TAG = "CommonDeviceUtil";

    private static String mUserAgent;

    /**
     * 初始化设备信息: 生成设备id, 取一次UA
     */
    public static void initCommonDeviceInfo(Application application) {
        LogUtils.i(TAG, "initCommonDeviceInfo jpid:" + getJPID(application) + " ua:" + getDefaultUserAgent_UI(application));
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 设备id, 第一次生成后存在sp里
     */
    public static String getJPID(Context context) {
        String jpid = SpUtils.getStrValueFromSP(context, RequestConstans.SP_KEY_REQUSET_JPID);
        if (StringUtils.isEmpty(jpid)) {
            // A random UUID with its four hyphens removed gives a 32-character hex id. The id is
            // saved, so a new one is generated only when the stored value reads back empty.
            jpid = createUuid().replace("-", "");
            SpUtils.setParam(context, RequestConstans.SP_KEY_REQUSET_JPID, jpid);
        }
        return jpid;
    }

    /**
     * Returns the same value as getJPID, including creating and saving it on the first call.
     */
    public static String getDevids(Context context) {
        return getJPID(context);
    }

    /**
     * 请求token: md5(时间戳(秒) + appName + 平台)
     */
    public static String getToken(String timestamp, String appName, String platform) {
        try {
            // The plain concatenation is hashed with no separators; for example, "123", "Game" and
            // "android" are hashed as "123Gameandroid".
            byte[] digest = MessageDigest.getInstance("MD5").digest((timestamp + appName + platform).getBytes("UTF-8"));
            StringBuilder token = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, negative bytes
                // included (byte -1 gives "ff"), so a successful token is 32 characters.
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when hashing throws; callers then get an empty token rather than null.
        return "";
    }

    /**
     * 服务端下发的安装映射表hash, 还没有下发时用默认值
     */
    public static String getInstallHash(Context context) {
        String installHash = SpUtils.getStrValueFromSP(context, SettingConstans.SP_KEY_INSTALL_HASH);
        if (StringUtils.isEmpty(installHash)) {
            installHash = RequestConstans.INSTALL_HASH_VALUE_DEF;
        }
        return installHash;
    }

    /**
     * 当前session, 由CoreLifeCycleManger生成; 没有时返回空字符串
     */
    public static String getSessionID() {
        String sessionID = CoreLifeCycleManger.getInstance().mSessionID;
        return sessionID == null ? "" : sessionID;
    }

    public static String getOsVersion() {
        // Concatenating with "" turns a null Build field into the text "null" rather than a null
        // reference; the brand and model getters work the same way.
        return Build.VERSION.RELEASE + "";
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode + "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhoneBrand() {
        return Build.BRAND + "";
    }

    public static String getModel() {
        return Build.MODEL + "";
    }

    public static String getPackageName(Context context) {
        return CommonUtils.getPackageName(context);
    }

    public static String getAppName(Context context) {
        return CommonUtils.getAppName(context);
    }

    /**
     * 当前网络类型, 如 WIFI、MOBILE; 没有网络时返回空字符串
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A type name is returned only for a connected active network. No network, a
            // disconnected one or a missing service gives an empty string.
            if (info != null && info.isConnected() && info.getTypeName() != null) {
                return info.getTypeName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLanguage(Context context) {
        // Returns the ISO language code of the configuration locale, such as "en" or "zh".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getmTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 渠道, 取配置文件的umeng_channel
     */
    public static String getChannel(Context context) {
        String channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UMENG_CHANNEL);
        // A missing umeng_channel setting yields an empty string.
        return channel == null ? "" : channel;
    }

    public static String getDefaultUserAgent_UI(Context context) {
        // The user agent is cached after the first non-null read. WebSettings can throw, in which
        // case the http.agent system property is used. If both give null, an empty string is
        // returned, nothing is cached and the next call tries again.
        if (mUserAgent == null) {
            try {
                mUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                mUserAgent = System.getProperty("http.agent");
            }
        }
        return mUserAgent == null ? "" : mUserAgent;
    }

    public static long getAppInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAdjustChannelCategory(Context context) {
        return SegmentCategoryUtils.getAdjustChannelCategory(context);
    }

    /**
     * 本机安装的应用包名
     */
    public static List<String> getLocalInstallAppList(Context context) {
        List<String> packageList = new ArrayList<>();
        try {
            // Flag 0 requests basic info for each visible package. Any failure returns the list as
            // built so far, which is empty if the query itself failed.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                packageList.add(info.packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return packageList;
    }
}
