package com.tencent.ysdk.libware.network;

/**
 * Stand-in for the SDK's network classes (not in the tree), named as NetworkUtil uses them.
 */
public enum NetworkType {
    WIFI, NO_NETWORK, UNKNOWN, UNKNOW_WAP, CMNET, CMWAP, UNINET, UNIWAP, CTNET, CTWAP, NET3G, WAP3G, NET4G, WAP4G;

    public String getName() {
        return name();
    }
}
