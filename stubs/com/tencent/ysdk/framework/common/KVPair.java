package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the SDK's key/value pair (not in the tree).
 */
public class KVPair {
    public String key;
    public String value;
}
