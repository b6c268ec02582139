/*
 * Classifies the device's current connection into a NetworkType and coarser categories. getNetInfo
 * checks the network-state permission and reads the active network from ConnectivityManager. With
 * no usable network it reports NO_NETWORK; on Wi-Fi it also records SSID and BSSID; otherwise it
 * delegates to getMobileNetInfo, which reads the operator code and radio type from
 * TelephonyManager and hands them to one of three operator-specific mappers. The static connected
 * flag is rewritten as a side effect of getNetInfo, while currentState changes only through
 * refreshNetInfo. The is*Network predicates and getNetworkCategory each repeat the full lookup,
 * and nothing is cached.
 */
package com.tencent.ysdk.libware.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import com.tencent.ysdk.libware.apk.PermissionUtil;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.libware.util.TextUtil;

/**
 * NetworkUtil工具类
 *
 * 提供了获取当前网络的类别的方法
 */
public class NetworkUtil {

    /**
     * 当前网络是否可用
     */
    public static boolean connected = true;

    /**
     * 当前网络状态 NetState
     *
     */
    public static NetState currentState = new NetState();

    /**
     * 网络分类信息 1.GSM 2.3G 3.WIFI 4.UNKNOWN 5.4G
     */
    public static int getNetworkCategory(Context context) {
        // Checks run from most to least specific, so Wi-Fi wins over any cellular state. Each
        // predicate calls getNetInfo again, so the system services may be queried up to four
        // times. NO_NETWORK and unmatched types fall through to 4.
        if (isWifi(context)) {
            return 3;
        } else if (is4GNetwork(context)) {
            return 5;
        } else if (is3GNetwork(context)) {
            return 2;
        } else if (isGsmNetwork(context)) {
            return 1;
        } else {
            return 4;
        }
    }

    private static void applyTelecomState(int networkType, NetState state, boolean isWap)
    {
        // Only networkType 13 (labelled LTE in getNetworkTypeString) gets a 4G type. Every other
        // radio type for this operator becomes CTWAP or CTNET, which is3GNetwork counts as 3G.
        // Example: type 7 with no proxy gives CTNET.
        NetworkType type;
        if (networkType == 13)
        {
            if (isWap)
                type = NetworkType.WAP4G;
            else
                type = NetworkType.NET4G;
        }
        else if (isWap)
            type = NetworkType.CTWAP;
        else {
            type = NetworkType.CTNET;
        }
        state.type = type;
    }

    private static void applyGsmNetState(int networkType, NetState state, boolean isWap)
    {
        NetworkType type;
        // Types 1 and 2 (GPRS and EDGE in getNetworkTypeString) map to CMWAP/CMNET and 13 maps to
        // the 4G pair. Anything else becomes UNKNOW_WAP or UNKNOWN, depending on the proxy flag.
        if (networkType == 1 || networkType == 2)
        {
            if (isWap)
                type = NetworkType.CMWAP;
            else
                type = NetworkType.CMNET;
        }
        else if (networkType == 13)
        {
            if (isWap)
                type = NetworkType.WAP4G;
            else
                type = NetworkType.NET4G;
        }
        else if (isWap)
            type = NetworkType.UNKNOW_WAP;
        else {
            type = NetworkType.UNKNOWN;
        }
        state.type = type;
    }

    public static NetState getMobileNetInfo(Context context)
    {
        // Without phone-state permission a blank NetState is returned, and isWap, operator and
        // networkType stay unset.
        if (!PermissionUtil.hasReadPhoneStatePermission(context))
            return new NetState();
        NetState state = new NetState();
        // A non-empty system default proxy host counts as a WAP connection; this flag picks the
        // WAP or NET variant in every mapper below.
        boolean isWap = isProxyEnabled();
        state.isWap = isWap;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        String operator = telephonyManager.getNetworkOperator();
        state.operator = operator;
        int networkType = telephonyManager.getNetworkType();
        state.networkType = networkType;
        // Operator types 0, 1 and 2 each have their own mapper, while 3 and -1 both land in
        // default. Example: operator "46001" on networkType 13 without a proxy gives type 1, so
        // applyNetTypeDetail sets NET4G.
        int operatorType = getOperatorType(operator);
        switch (operatorType)
        {
        default:
            state.type = NetworkType.UNKNOWN;
            if (isWap)
                state.type = NetworkType.UNKNOW_WAP;
            break;
        case 0:
            applyGsmNetState(networkType, state, isWap);
            break;
        case 1:
            applyNetTypeDetail(networkType, state, isWap);
            break;
        case 2:
            applyTelecomState(networkType, state, isWap);
            break;
        }

        return state;
    }

    /**
     * 根据运营商编码返回运营商类型：0 移动，1 联通，2 电信，3 网通，-1 未知
     */
    public static int getOperatorType(String operator)
    {
        // The operator string is parsed as an integer with 0 as the fallback; 0 and any unlisted
        // code return -1.
        switch (TextUtil.parseIntOrDefault(operator, 0))
        {
        case 46000:
        case 46002:
        case 46007:
            return 0;
        case 46001:
        case 46006:
            return 1;
        case 46003:
        case 46005:
        case 46011:
            return 2;
        case 46020:
            return 3;
        default:
            return -1;
        }
    }

    public static String getOperatorName(Context context)
    {
        // Returns a fixed display string per operator type. Missing permission, type -1 or any
        // other value yields the empty string.
        if (!PermissionUtil.hasReadPhoneStatePermission(context))
            return "";
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        int operatorType = getOperatorType(telephonyManager.getNetworkOperator());
        switch (operatorType)
        {
        case 0:
            return "\u4e2d\u56fd\u79fb\u52a8";
        case 1:
            return "\u4e2d\u56fd\u8054\u901a";
        case 2:
            return "\u4e2d\u56fd\u7535\u4fe1";
        case 3:
            return "\u4e2d\u56fd\u7f51\u901a";
        default:
            return "";
        }
    }

    public static boolean is3GNetwork(Context context)
    {
        NetworkType type = getNetState(context);
        // CTWAP and CTNET count as 3G here, and applyTelecomState assigns them to every non-13
        // radio type of its operator.
        if ((type == NetworkType.CTWAP) || (type == NetworkType.CTNET) || (type == NetworkType.WAP3G) || (type == NetworkType.NET3G))
            return true;
        return false;
    }

    public static boolean is4GNetwork(Context context)
    {
        NetworkType type = getNetState(context);
        if ((type == NetworkType.WAP4G) || (type == NetworkType.NET4G))
            return true;
        return false;
    }

    public static boolean isGsmNetwork(Context context)
    {
        NetworkType type = getNetState(context);
        // Both the CM* and UNI* types count as GSM; UNI* arises only from radio types 1 and 2 in
        // applyNetTypeDetail.
        if ((type == NetworkType.CMNET) || (type == NetworkType.CMWAP) || (type == NetworkType.UNINET) || (type == NetworkType.UNIWAP))
            return true;
        return false;
    }

    public static boolean isProxyEnabled()
    {
        boolean enabled = false;
        // Reads the process-wide default proxy host, and only whether it is empty matters.
        if (!StringUtil.isEmpty(Proxy.getDefaultHost()))
            enabled = true;
        return enabled;
    }

    public static boolean isWifi(Context context)
    {
        if (getNetState(context) == NetworkType.WIFI)
            return true;
        return false;
    }

    private static void applyNetTypeDetail(int networkType, NetState state, boolean isWap)
    {
        NetworkType type;
        // The widest mapper: 1 and 2 map to UNIWAP/UNINET, and 3, 8, 10 and 15 (UMTS, HSDPA, HSPA
        // and HSPA+ in getNetworkTypeString) map to the 3G pair. 13 maps to the 4G pair, and
        // anything else to the unknown pair.
        if (networkType == 1 || networkType == 2)
        {
            if (isWap)
                type = NetworkType.UNIWAP;
            else
                type = NetworkType.UNINET;
        }
        else if (networkType == 3 || networkType == 8 || networkType == 10 || networkType == 15)
        {
            if (isWap)
                type = NetworkType.WAP3G;
            else
                type = NetworkType.NET3G;
        }
        else if (networkType == 13)
        {
            if (isWap)
                type = NetworkType.WAP4G;
            else
                type = NetworkType.NET4G;
        }
        else if (isWap)
            type = NetworkType.UNKNOW_WAP;
        else {
            type = NetworkType.UNKNOWN;
        }
        state.type = type;
    }

    /**
     * 返回当前网络状态
     *
     * @param context  Context
     * @return NetworkType
     */
    public static NetworkType getNetState(Context context) {
        // Each call performs a full getNetInfo lookup and updates connected as a side effect.
        return getNetInfo(context).type;
    }

    /**
     * 返回当前网络类别名称
     *
     * @param context  Context
     * @return NetworkType名称
     */
    public static String getNetTypeName(Context context) {
        return getNetInfo(context).type.getName();
    }

    /**
     * 更新网络信息
     *
     * @param context  Context
     */
    public static void refreshNetInfo(Context context) {
        // The only writer of currentState after its initial value, so readers of the field see
        // whatever the last refresh found.
        currentState = getNetInfo(context);
    }

    /**
     * 返回当前网络信息
     *
     * @param context  Context
     * @return NetState
     */
    public static NetState getNetInfo(Context context) {

        // Returns early without touching connected, so the flag keeps its previous value.
        if (!PermissionUtil.hasNetworkStatePermission(context)) {
            return new NetState();
        }

        NetState retState = new NetState();
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                networkInfo = connManager.getActiveNetworkInfo();
            }
            // A missing or unavailable active network sets connected to false and reports
            // NO_NETWORK at once.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                connected = false;
                retState.type = NetworkType.NO_NETWORK;
                return retState;
            }
        } catch (Throwable t) {
        }
        // Reached when an active network exists, or when the lookup above threw and was swallowed.
        // In that case networkInfo is still null, so the else branch below delegates to
        // getMobileNetInfo.
        connected = true;

        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            retState.type = NetworkType.WIFI;

            try {
                // WifiManager is fetched from the application context. Failures reading SSID or
                // BSSID are only printed, and the state keeps type WIFI.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        retState.bssid = wifiInfo.getBSSID();

                        retState.ssid = wifiInfo.getSSID();
                    }
                }
            } catch (Throwable t1) {
                t1.printStackTrace();
            }
        } else {
            // Any non-Wi-Fi active network gets a fresh state from getMobileNetInfo, so ssid and
            // bssid are never set on this path.
            return getMobileNetInfo(context);
        }
        return retState;
    }

    /**
     * 返回网络类别Name
     *
     * @param context
     * @return string
     */
    public static String getNetworkTypeString(Context context) {
        // Problems are reported as human-readable strings rather than thrown, both for a null
        // context and for missing permission.
        if (context == null) {
            return "context is null";
        }
        String str = "unknown";
        int active_network_type = getActiveNetworkType(context);
        // Active types 0 and 2 to 5 are treated as cellular and described by radio type, and 1 is
        // Wi-Fi. -1 (no permission or no active network) and any other value give "unknown".
        switch (active_network_type) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                if (!PermissionUtil.hasReadPhoneStatePermission(context)) {
                    str = "phone state permission not granted";
                    break;
                }
                //PhoneStateGranted

                TelephonyManager tm = getTelephonyManager(context);
                // Radio type codes map to technology labels; unlisted codes such as 0 yield
                // "unknown".
                switch (tm.getNetworkType()) {
                    case 1:
                        str = "GPRS";
                        break;
                    case 2:
                        str = "EDGE";
                        break;
                    case 4:
                        str = "CDMA";
                        break;
                    case 5:
                        str = "EVDO0";
                        break;
                    case 6:
                        str = "EVDOA";
                        break;
                    case 7:
                        str = "1xRTT";
                        break;
                    case 3:
                        str = "UMTS";
                        break;
                    case 12:
                        str = "EVDO_B";
                        break;
                    case 8:
                        str = "HSDPA";
                        break;
                    case 9:
                        str = "HSUPA";
                        break;
                    case 10:
                        str = "HSPA";
                        break;
                    case 11:
                        str = "iDen";
                        break;
                    case 13:
                        str = "LTE";
                        break;
                    case 14:
                        str = "eHRPD";
                        break;
                    case 15:
                        str = "HSPA+";
                        break;
                    default:
                        str = "unknown";
                        break;
                }
                break;
            case 1:
                str = "wifi";
                break;
            default:
                str = "unknown";
        }

        return str;
    }

    /**
     * 返回当前网络类别
     *
     * @param context  Context
     * @return int
     */
    public static int getActiveNetworkType(Context context) {
        // -1 stands for either missing permission or no active network, and callers cannot tell
        // these apart.
        if (!PermissionUtil.hasNetworkStatePermission(context))
            return -1;
        ConnectivityManager manager = getConnectivityManager(context);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getType();
        }
        return -1;
    }

    /**
     * 返回当前网络类别性质
     *
     * @param context  Context
     * @return String
     */
    public static String getActiveTypeName(Context context) {
        // "MOBILE" is the fallback when the permission, the manager or an active network is
        // missing, so all three cases return a string.
        if (!PermissionUtil.hasNetworkStatePermission(context))
            return "MOBILE";
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "MOBILE";
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getTypeName();
        }
        return "MOBILE";
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
    }

    /**
     * 返回ConnectivityManager
     *
     * @param context  Context
     * @return ConnectivityManager
     */
    public static ConnectivityManager getConnectivityManager(
            Context context) {
        return (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }


}
