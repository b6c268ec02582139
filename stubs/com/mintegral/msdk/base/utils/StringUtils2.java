// Stand-in for the com.mintegral SDK's string helpers (not in the tree).
package com.mintegral.msdk.base.utils;

public final class StringUtils2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
