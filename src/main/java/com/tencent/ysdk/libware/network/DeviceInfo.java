/*
 * Collects device, network and CPU attributes for reporting, mostly through static getters that
 * return an empty string instead of failing. The identifiers that need a system call or a
 * permission (Android ID, IMEI, IMSI) share one pattern: getCachedValue first, then
 * checkRetryLimit, then the system lookup. A non-empty result is stored in valueCache, so later
 * calls skip the lookup. CPU details come from a single parse of /proc/cpuinfo in loadCpuInfo,
 * which fills cpuInfo, cpuArch and arch64Flag together. Screen size, density and the summary
 * string are also kept in static fields after the first success. buildDeviceInfo and
 * buildDeviceSummary join these getters into key=value strings, and the MAC getters stay empty
 * until setWifiEnabled(true) has been called.
 */
package com.tencent.ysdk.libware.network;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.libware.apk.PermissionUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.hash.Md5Util;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.stat.ErrorReporter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo {

    /**
     * 重试次数上限
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * 字段缓存
     */
    private static final Map valueCache = new ConcurrentHashMap();
    /**
     * 重试次数
     */
    private static final Map retryCounts = new ConcurrentHashMap();
    private static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private static String cpuInfo = "";
    private static float density = 0;
    private static int cpuCount = 0;
    /**
     * Holds -1 until loadCpuInfo reads the whole cpuinfo output, then 1 if any line mentioned
     * arch64, else 0; getArch64Flag reloads only while it is still -1.
     */
    private static int arch64Flag = -1;
    private static String cpuArch = "";
    private static long lastTime = -1;
    /**
     * screenHeight and screenWidth hold the portrait-oriented size measured by
     * getNormalizedScreenSize; 0 means not yet measured.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;
    /**
     * Gate for getWifiMacAddress and getMacAddress; false by default, so both return "" until
     * setWifiEnabled(true) is called.
     */
    private static boolean wifiEnabled = false;
    /**
     * Result of the first buildDeviceSummary that completes, reused unchanged afterwards.
     */
    private static String deviceInfoCache = null;
    /**
     * Public and mutable; loadOaid does not change it, and getDeviceInfo adds an oaid entry only
     * when something has set it to a non-empty value.
     */
    public static String oaid = "";

    public static int getVersion() {
        return 1;
    }

    /**
     * Integer.toHexString sign-extends a negative byte, so the text is padded with "00" and only
     * the last two characters are kept: 0x0A gives "00a" → "0a", and (byte) 0xAB gives
     * "00ffffffab" → "ab".
     */
    private static String byteToHex(byte b) {
        String hex = "00" + Integer.toHexString(b);
        int length = hex.length();
        return hex.substring(length - 2, length);
    }

    /**
     * Reads the int lowest byte first, which is the order WifiInfo.getIpAddress uses: 0x0100A8C0
     * becomes 192.168.0.1. The final & 0xFF removes the sign bits that the arithmetic >> 24 brings
     * in when the last octet is 128 or more.
     */
    private static String ipToString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 画面分辨率
     *
     * @param ctx ctx
     * @return result
     */
    public static String getScreenResolution(Context ctx) {
        try {
            // Reports width and height in the current orientation, unlike getNormalizedScreenSize;
            // any exception gives an empty string.
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            if (dm == null) {
                return "";
            } else {
                return dm.widthPixels + "*" + dm.heightPixels;
            }
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 从缓存中获取字段，没有返回空字符串
     *
     * @param key 字段的key
     * @return 字段值
     */
    private static String getCachedValue(String key) {
        // Every caller treats "" as a cache miss, so an empty stored value counts the same as an
        // absent key.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (!valueCache.containsKey(key)) {
            return "";
        }
        String value = (String) valueCache.get(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * 记录重试次数
     *
     * @param key   字段key
     * @param value 次数
     */
    private static void putRetryCount(String key, int value) {
        // Overwrites any earlier count; the int is boxed to Integer, which checkRetryLimit casts
        // back.
        retryCounts.put(key, value);
    }

    /**
     * 更新wifi switch开关
     *
     * @param isEnabled wifi是否打开
     */
    public static void setWifiEnabled(boolean isEnabled) {
        wifiEnabled = isEnabled;
    }

    /**
     * @return 获取qimei
     */
    public static String getQimei() {
        String qimei = "";
        // An exception from UserAction is printed and leaves the value empty; a null or empty
        // result is normalised to "" by StringUtil.isEmpty.
        try {
            qimei = UserAction.getQIMEI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (StringUtil.isEmpty(qimei)) {
            return "";
        }
        return qimei;
    }

    /**
     * @return 获取qimei36
     */
    public static String getQImei36() {
        String qimei36 = "";
        // Same handling as getQimei: exceptions are printed, and null or empty results come back
        // as "".
        try {
            qimei36 = UserAction.getQIMEI36();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (StringUtil.isEmpty(qimei36)) {
            return "";
        }
        return qimei36;
    }

    /**
     * 加载oaid：本构建没有设备的OAID服务，oaid保持为空
     */
    public static void loadOaid() {
        Logger.d("oaid", "no OAID provider, oaid=" + oaid);
    }

    /**
     * 画面分辨率
     * 按竖屏方向返回画面像素分辨率，格式为宽*高。
     *
     * @param ctx ctx
     * @return result
     */
    public static String getNormalizedScreenSize(Context ctx) {
        try {
            // Measured once: after both dimensions are non-zero, later calls reuse them even if
            // the display changes.
            if (screenWidth == 0 || screenHeight == 0) {
                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                if (dm == null) {
                    return "";
                }

                if (ctx == null || ctx.getResources() == null || ctx.getResources().getConfiguration() == null) {
                    return "";
                }

                // In landscape the metrics are swapped so that the stored width is the portrait
                // width: a landscape reading of 2400×1080 is stored as 1080*2400, the same as the
                // portrait reading.
                if (ctx.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                } else {
                    screenHeight = dm.widthPixels;
                    screenWidth = dm.heightPixels;
                }
            }

            return screenWidth + "*" + screenHeight;
        } catch (Throwable t) {
            // do nothing
        }
        return "";
    }

    /**
     * 判断接口是否超过重试次数
     *
     * @param key 字段key
     * @return true：超过重试次数，其他情况false
     */
    private static boolean checkRetryLimit(String key) {
        // Counts the call before the lookup it guards, so empty results and exceptions both use up
        // attempts. Trace: calls one to five store counts 1 to 5 and return false; the sixth finds
        // 5 ≥ MAX_RETRY_COUNT and returns true without incrementing. An empty key is never limited
        // or counted.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (!retryCounts.containsKey(key)) {
            putRetryCount(key, 1);
            return false;
        }
        Integer retry = (Integer) retryCounts.get(key);
        if (retry == null) {
            putRetryCount(key, 1);
            return false;
        }
        if (retry >= MAX_RETRY_COUNT) {
            return true;
        }
        int count = retry;
        putRetryCount(key, ++count);
        return false;
    }

    public static String getBeaconId() {
        // A null from b() gives ""; an exception from a() is sent to ErrorReporter, and an empty
        // value also comes back as "".
        com.tencent.ydkbeacon.g.b userInfo = com.tencent.ydkbeacon.d.b.b.a().b();
        if (userInfo == null) {
            return "";
        }
        String beaconId = "";
        try {
            beaconId = userInfo.a();
        } catch (Exception e) {
            ErrorReporter.reportException(null, e);
        }
        if (TextUtils.isEmpty(beaconId)) {
            return "";
        }
        return beaconId;
    }

    /**
     * Android ID
     *
     * @param ctx context
     * @return 结果
     */
    public static String getAndroidId(Context ctx) {
        // The cache is checked before checkRetryLimit, so once a value is stored, repeat calls
        // neither count attempts nor query Settings.
        String value = getCachedValue("ANDROID_ID");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        if (checkRetryLimit("ANDROID_ID")) {
            return "";
        }
        String androidId = "";
        try {
            // Any Throwable, including one from a null ctx, is reported and treated as an empty
            // result, and that attempt has already been counted.
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            ErrorReporter.reportException(null, t);
        }
        if (TextUtils.isEmpty(androidId)) {
            return "";
        } else {
            valueCache.put("ANDROID_ID", androidId);
            return androidId;
        }
    }

    /**
     * 品牌
     * 返回设备的厂商品牌。
     *
     * @return 结果
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 设备ID的hash
     *
     * @param context 上下文
     * @return 哈希后的设备ID
     */
    public static String getHashedDeviceId(Context context) {
        // getAndroidId returns "" rather than null on every path, so the concatenation only
        // converts to String; devices without an ID all hash the same empty input.
        String value = "" + getDeviceAndroidId(context);
        return Md5Util.md5Hex(value);
    }

    /**
     * 设备型号
     * 返回设备型号。
     *
     * @return 结果
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * IMEI
     *
     * @param ctx ctx
     * @return 结果
     */
    public static String getImei(Context ctx) {
        // From Android 10 (API 29) ordinary apps cannot read the IMEI, so this returns "" before
        // looking at the cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        String value = getCachedValue("IMEI");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String imei = "";
        try {
            // Permission is checked before checkRetryLimit, so calls made without READ_PHONE_STATE
            // do not use up attempts.
            boolean flag = PermissionUtil.hasReadPhoneStatePermission(ctx);
            if (!flag) {
                Logger.w("", "需要处理getImei:READ_PHONE_STATE未授权会造成统计数据异常");
                return "";
            }
            if (checkRetryLimit("IMEI")) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // Only a non-empty result is cached; a null from getDeviceId is returned as is, and an
            // exception leaves the "" set above.
            imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                valueCache.put("IMEI", imei);
            }
        } catch (Exception e) {
            ErrorReporter.reportException(null, e);
        }
        return imei;
    }

    /**
     * 系统版本
     * 获取设备操作系统版本。
     *
     * @return 结果
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * IMSI
     *
     * @param ctx ctx
     * @return 结果
     */
    public static String getImsi(Context ctx) {
        // Same order as getImei: API level, then cache, then permission, then retry count, then
        // TelephonyManager.getSubscriberId, with only non-empty results cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        String value = getCachedValue("IMSI");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String imsi = "";
        try {
            boolean flag = PermissionUtil.hasReadPhoneStatePermission(ctx);

            if (!flag) {
                return "";
            }
            if (checkRetryLimit("IMSI")) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            imsi = tm.getSubscriberId();
            if (!TextUtils.isEmpty(imsi)) {
                valueCache.put("IMSI", imsi);
            }
        } catch (Exception e) {
            ErrorReporter.reportException(null, e);
        }
        return imsi;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getWifiMacAddress(Context context) {

        // Tries WifiInfo first, then the wlan0 interface, and returns the fixed text "please open
        // wifi" when both come back as "", so callers get a non-empty placeholder instead.
        if (!wifiEnabled) {
            return "";
        }
        String mac = getWifiMac(context);
        if (!"".equals(mac)) {
            return mac;
        }
        mac = getWlan0Mac();
        if (!"".equals(mac)) {
            return mac;
        }
        return "please open wifi";
    }

    public static String getCpuInfo() {
        // An empty cpuInfo triggers a full reread of /proc/cpuinfo, which also overwrites cpuArch
        // and arch64Flag.
        if (!TextUtils.isEmpty(cpuInfo)) {
            return cpuInfo;
        }
        loadCpuInfo();
        return cpuInfo;
    }

    /**
     * 设备信息
     *
     * @param ctx 上下文
     * @return 设备信息
     */
    public static String getDeviceSummary(Context ctx) {
        try {
            // Any exception while building, such as from a missing window service, yields null;
            // deviceInfoCache is assigned only at the end, so the next call tries again.
            return buildDeviceSummary(ctx);
        } catch (Exception e) {
            return null;
        }
    }

    private static String buildDeviceSummary(Context ctx) {
        // Built once: the IMEI, network type and SD card state in the string reflect the first
        // call and are not refreshed.
        if (deviceInfoCache == null) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // These metrics are from the default display in its current orientation, not
            // normalised to portrait.
            wm.getDefaultDisplay().getMetrics(metrics);
            // 拼装
            StringBuilder builder = new StringBuilder();

            // imei
            builder.append("imei=").append(getImei(ctx)).append('&');
            // model
            builder.append("model=").append(Build.MODEL).append('&');
            // os version
            builder.append("").append(Build.VERSION.RELEASE).append('&');
            // sdk api
            builder.append("apilevel=").append(Build.VERSION.SDK_INT).append('&');
            // network
            String carrier = NetworkUtil.getNetTypeName(ctx);
            if (carrier == null) {
                carrier = "";
            }
            builder.append("network=").append(carrier).append('&');
            // has sdcard?
            boolean hasSdcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            builder.append("sdcard=").append(hasSdcard ? 1 : 0).append('&');
            // screen size
            builder.append("display=").append(metrics.widthPixels).append('*').append(metrics.heightPixels).append('&');
            // Manufacturer
            builder.append("manu=").append(Build.MANUFACTURER).append("&");
            // wifi
            builder.append("wifi=").append(NetworkUtil.getActiveTypeName(ctx));

            // 记住这次拼装结果，省得下次获得
            deviceInfoCache = builder.toString();
        }
        return deviceInfoCache;
    }

    public static String getCpuArch() {
        // Reloads while cpuArch is empty, which stays so on devices whose cpuinfo has no "CPU
        // architecture" line, so each such call starts the process again.
        if (!TextUtils.isEmpty(cpuArch)) {
            return cpuArch;
        }
        loadCpuInfo();
        return cpuArch;
    }

    public static String getDeviceInfo(Context ctx) {
        try {
            // The oaid entry goes after all other pairs and only when oaid is non-empty; any
            // exception turns the whole result into "".
            if (!TextUtils.isEmpty(getOaid())) {
                return buildDeviceInfo(ctx) + "oaid=" + getOaid() + ";";
            }

            return buildDeviceInfo(ctx);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("");
            return "";
        }
    }

    public static int getArch64Flag() {
        // Only the value -1 triggers a load; once a read completes, the flag stays at 0 or 1.
        if (arch64Flag == -1) {
            loadCpuInfo();
        }
        return arch64Flag;
    }

    /**
     * @param ctx 上下文
     * @return 设备标识信息（imei、android_id、mac、ip等）
     */
    public static String buildDeviceInfo(Context ctx) {
        StringBuilder sb = new StringBuilder();

        // Each lookup is timed between two currentTimeMillis calls and logged under "costTime";
        // the timing does not change the output.
        long cur = System.currentTimeMillis();
        // imei1或imei2
        String[] imeis = getImeis(ctx);
        Logger.d("costTime", "getImei " + (System.currentTimeMillis() - cur));
        // Pairs are written as key=value; and empty values are skipped, so the string holds only
        // identifiers that were found, e.g. "imei1=A;android_id=B;".
        if (imeis != null && imeis.length > 0) {
            if (!TextUtils.isEmpty(imeis[0])) {
                sb.append("imei1");
                sb.append("=");
                sb.append(imeis[0]);
                sb.append(";");
            }

            // imei2 appears only when it differs from imei1, because getImeis blanks a second slot
            // equal to the first.
            if (imeis.length > 1 && !TextUtils.isEmpty(imeis[1])) {
                sb.append("imei2");
                sb.append("=");
                sb.append(imeis[1]);
                sb.append(";");
            }
        }
        cur = System.currentTimeMillis();
        String android_id = getDeviceAndroidId(ctx);
        Logger.d("costTime", "getAndroidId " + (System.currentTimeMillis() - cur));
        if (!TextUtils.isEmpty(android_id)) {
            sb.append("android_id");
            sb.append("=");
            sb.append(android_id);
            sb.append(";");
        }
        cur = System.currentTimeMillis();
        // getMacAddress gives "" unless setWifiEnabled(true) was called, so by default there is no
        // mac entry.
        String mac = getMacAddress(ctx);
        Logger.d("costTime", "getMac " + (System.currentTimeMillis() - cur));
        if (!TextUtils.isEmpty(mac)) {
            sb.append("mac");
            sb.append("=");
            sb.append(mac);
            sb.append(";");
        }

        cur = System.currentTimeMillis();
        // getIpAddress may return null, for example with no connected network; TextUtils.isEmpty
        // treats null as empty, so no entry is written.
        String ip = getIpAddress(ctx);
        Logger.d("costTime", "getIp " + (System.currentTimeMillis() - cur));
        if (!TextUtils.isEmpty(ip)) {
            sb.append("");
            sb.append("=");
            sb.append(ip);
            sb.append(";");
        }

        cur = System.currentTimeMillis();
        String qimei = getQimei();
        Logger.d("costTime", "" + (System.currentTimeMillis() - cur));
        if (!TextUtils.isEmpty(qimei)) {
            sb.append("");
            sb.append("=");
            sb.append(qimei);
            sb.append(";");
        }


        return sb.toString();
    }

    public static long getCpuCount() {
        // Caches the first positive processor count; an exception leaves 0, and the next call
        // tries again.
        if (cpuCount > 0) {
            return cpuCount;
        }
        try {
            cpuCount = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuCount;
    }

    public static String[] getImeis(Context ctx) {
        // Every early exit returns a two-element array of nulls, so callers can index both slots
        // without checking the length.
        if (!PermissionUtil.hasReadPhoneStatePermission(ctx)) {
            return new String[2];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[2];
        }

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return new String[2];
        }

        String imei[] = new String[2];
        try {
            // API 26 and later read each slot with getImei(slot), API 23–25 use getDeviceId(slot),
            // and older releases use reflection; slots 0 and 1 cover two SIM slots.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Landroid/telephony/TelephonyManager;->getImei(I)Ljava/lang/String;
                imei[0] = tm.getImei(0);
                imei[1] = tm.getImei(1);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Landroid/telephony/TelephonyManager;->getDeviceId(I)Ljava/lang/String;
                imei[0] = tm.getDeviceId(0);
                imei[1] = tm.getDeviceId(1);
            } else {
                // 通过反射调用getImei(int)
                imei = getImeisReflect(ctx);
            }
            // When neither slot has a value, the single-ID getDeviceId fills slot 0.
            if (TextUtils.isEmpty(imei[0]) && TextUtils.isEmpty(imei[1])) {
                //如果取不到两个就取一个
                imei[0] = tm.getDeviceId();
            }
        } catch (Throwable t) {
            // A failure is reported, and any slots filled before it are kept.
            ErrorReporter.reportException(null, t);
        }

        // Duplicate slots are collapsed: ["A","A"] becomes ["A",""], so a device that reports one
        // ID in both slots produces a single entry.
        if (imei.length == 2 && !TextUtils.isEmpty(imei[0]) && !TextUtils.isEmpty(imei[1])) {
            if (imei[0].equals(imei[1])) {
                imei[1] = "";
            }
        }

        return imei;
    }

    private static String getWlan0Mac() {
        String result = "";
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            if (enumeration != null) {
                List<NetworkInterface> interfaces = Collections.list(enumeration);
                if (interfaces != null) {
                    for (NetworkInterface nif : interfaces) {
                        // Only the interface named wlan0, compared ignoring case, is used;
                        // interfaces without a hardware address are skipped.
                        if (!nif.getName().equalsIgnoreCase("wlan0")) {
                            continue;
                        }

                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null || macBytes.length <= 0) {
                            continue;
                        }

                        StringBuilder macText = new StringBuilder();
                        for (byte b : macBytes) {
                            macText.append(String.format("", b));
                        }

                        macText.deleteCharAt(macText.length() - 1);
                        return macText.toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 设备固定ID
     *
     * @param ctx 上下文
     * @return 固定ID
     */
    public static String getDeviceAndroidId(Context ctx) {
        // Delegates to getAndroidId, so it shares that method's cache and retry limit.
        return getAndroidId(ctx);
    }

    private static String getMacFromInterfaces() {
        String mac = "";
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
            if (enumeration == null) {
                return mac;
            }
            // 通过反射调用getHardwareAddress，取wlan0的MAC
            Class<?> c = Class.forName("java.net.NetworkInterface");
            Method method = c.getMethod("getHardwareAddress");
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                Object o = method.invoke(networkInterface);
                if (o instanceof byte[] && networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] data = (byte[]) o;
                    StringBuffer macStr = new StringBuffer();
                    // Builds two-digit hex joined by colons, e.g. bytes 02 00 00 00 00 00 give
                    // "02:00:00:00:00:00"; the last byte is added after the loop, so there is no
                    // trailing colon.
                    for (int j = 0; j < data.length - 1; j++) {
                        macStr.append(byteToHex(data[j]));
                        macStr.append(":");
                    }
                    macStr.append(byteToHex(data[data.length - 1]));
                    Logger.d("address",
                            "getHardwareAddress name:" + networkInterface.getDisplayName() + " " + macStr.toString());
                    return macStr.toString();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mac;
    }

    public static String getMacAddress(Context ctx) {
        // Gets WIFI_SERVICE from the application context, tries WifiInfo.getMacAddress, then the
        // reflective wlan0 lookup; any Throwable gives "".
        if (!wifiEnabled) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null && !TextUtils.isEmpty(info.getMacAddress()) && !info.getMacAddress().equals("")) {
                    return info.getMacAddress();
                }
                return getMacFromInterfaces();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getLocalIpv4() {
        try {
            String ipv4;
            Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
            NetworkInterface ni;
            while (nilist.hasMoreElements()) {
                ni = nilist.nextElement();
                Enumeration<InetAddress> ialist = ni.getInetAddresses();
                InetAddress address;
                while (ialist.hasMoreElements()) {
                    address = ialist.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        ipv4 = address.getHostAddress();
                        return ipv4;
                    }
                }
            }
        } catch (SocketException ex) {
            // do nothing
        }
        return "0.0.0.0";
    }

    /**
     * IP
     * 获取设备 IP 地址。
     *
     * @param ctx ctx
     * @return ip地址
     */
    public static String getIpAddress(Context ctx) {
        // Without the network-state permission this returns "", but with no connected network, an
        // unlisted network type or no IPv4 address it returns null, so callers must handle both.
        if (!PermissionUtil.hasNetworkStatePermission(ctx)) {
            return "";
        }

        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if ((netInfo == null) || !netInfo.isConnected()) {
            return null;
        }
        switch (netInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                // Wi-Fi uses the WifiInfo integer, converted to dotted form by ipToString.
                WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiMgr.getConnectionInfo();
                return ipToString(info.getIpAddress());
            case ConnectivityManager.TYPE_ETHERNET: {
                return getLocalIpv4();
            }
            case ConnectivityManager.TYPE_MOBILE:
                try {
                    String ipv4;
                    Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
                    NetworkInterface ni;
                    while (nilist.hasMoreElements()) {
                        ni = nilist.nextElement();
                        Enumeration<InetAddress> ialist = ni.getInetAddresses();
                        InetAddress address;
                        while (ialist.hasMoreElements()) {
                            address = ialist.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                ipv4 = address.getHostAddress();
                                return ipv4;
                            }
                        }
                    }
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }
                break;
        }
        return null;
    }

    public static float getDensity(Context context) {
        // Caches the first non-zero density; returns 0 without caching when no context is given.
        if (density != 0) {
            return density;
        }
        DisplayMetrics dm = null;
        if (context != null) {
            dm = context.getResources().getDisplayMetrics();
        }

        if (dm != null) {
            density = dm.density;
            return density;
        }

        return 0;
    }

    /**
     * Runs cat on /proc/cpuinfo and splits each line on ':'. cpuInfo becomes the first processor
     * line's value with tabs removed, then "_" and each model name value: "processor\t: 0"
     * followed by "model name\t: X" gives " 0_ X". cpuArch takes the first "CPU architecture"
     * value.
     */
    private static void loadCpuInfo() {
        InputStreamReader isr = null;
        BufferedReader br = null;
        Process process;
        StringBuilder sbInfo = new StringBuilder();
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder pb = new ProcessBuilder(args);
            process = pb.start();
            isr = new InputStreamReader(process.getInputStream(), "utf-8");
            br = new BufferedReader(isr);
            int cpuInfoflag = 0;
            int cpuArchFlag = 0;
            // This local shadows the field: it records whether arch64 was seen in this read, while
            // DeviceInfo.arch64Flag is the value the getters return.
            int arch64Flag = 0;
            String line;
            while ((line = br.readLine()) != null) {
                String[] lineStrings = line.split(":");
                if (cpuInfoflag == 0 && lineStrings[0].toLowerCase().contains("processor")) {
                    sbInfo = new StringBuilder(lineStrings[1].replace("\t", ""));
                    cpuInfoflag = 1;
                } else if (lineStrings[0].trim().equals("model name")) {
                    sbInfo.append("_");
                    sbInfo.append(lineStrings[1]);
                }

                if (cpuArchFlag == 0 && lineStrings[0].toLowerCase().contains("cpu architecture")) {
                    cpuArch = lineStrings[1].replace("\t", "");
                    cpuArchFlag = 1;
                }

                // Any line that contains "arch64" once lowercased, such as one naming an AArch64
                // processor, marks the device as 64-bit.
                if (arch64Flag == 0 && line.toLowerCase().contains("arch64")) {
                    DeviceInfo.arch64Flag = 1;
                    arch64Flag = 1;
                }
            }
            // The field is set to 0 only after the whole output has been read, so an exception
            // partway through leaves it at -1 or 1 and leaves cpuInfo unchanged.
            if (arch64Flag == 0) {
                DeviceInfo.arch64Flag = 0;
            }
            cpuInfo = sbInfo.toString();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getOrientation(Context context) {
        // Returns the Configuration orientation constant, or 0 (ORIENTATION_UNDEFINED) when the
        // context, its resources or its configuration is missing.
        if (context != null
                && context.getResources() != null
                && context.getResources().getConfiguration() != null) {
            return context.getResources().getConfiguration().orientation;
        }
        return 0;
    }

    private static String getWifiMac(Context context) {
        String mac = "";
        try {
            // Uses the given context directly rather than the application context; an exception is
            // printed and the "" set above is returned.
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    mac = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 通过反射读取双卡IMEI
     *
     * @param ctx ctx
     * @return result
     */
    private static String[] getImeisReflect(Context ctx) {
        // Looks up getImei(int) declared on the runtime TelephonyManager class and makes it
        // accessible; a missing method or any other Throwable is reported and yields two null
        // slots.
        try {
            if (!PermissionUtil.hasReadPhoneStatePermission(ctx)) {
                return new String[2];
            }
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return new String[2];
            }
            String[] result = new String[2];
            Class clazz = tm.getClass();

            Method getUniqueDeviceId = clazz.getDeclaredMethod("getImei", int.class);
            getUniqueDeviceId.setAccessible(true);
            result[0] = (String) getUniqueDeviceId.invoke(tm, 0);
            result[1] = (String) getUniqueDeviceId.invoke(tm, 1);
            return result;
        } catch (Throwable t) {
            ErrorReporter.reportException(null, t);
        }
        return new String[2];
    }

}
