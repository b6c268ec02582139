package com.tencent.ysdk.libware.network;

/**
 * Stand-in for the SDK's network snapshot (not in the tree), filled by NetworkUtil.
 */
public class NetState {
    public NetworkType type = NetworkType.UNKNOWN;
    public boolean isWap = false;
    public String operator = "";
    public int networkType = 0;
    public String bssid = "";
    public String ssid = "";
}
