package com.tencent.ysdk.libware.util;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's string helper (not in the tree).
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * UTF-8 bytes of the text; null gives an empty array.
     */
    public static byte[] encodeString(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
