// Stand-in for the com.mintegral SDK's parameter helper (not in the tree).
package com.mintegral.msdk.base.common.net.params;

public final class ParamsHelper {

    /** Adds the field; a null value is sent empty, and nothing is added without params or key. */
    public static void put(RequestParams params, String key, String value) {
        if (params != null && key != null) {
            params.add(key, value);
        }
    }
}
