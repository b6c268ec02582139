// Stand-in for the com.mintegral SDK's MD5 helper (not in the tree): the lower-case hex MD5 of a
// string's UTF-8 bytes, or "" when it cannot be computed.
package com.mintegral.msdk.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class CommonMD5 {

    public static String getMD5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
