/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the file name of a cached
 * resource, the MD5 of its URL in hex.
 */
package com.anythink.core.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class KeyUtils {

    public static String encode(String url) {
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8))) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
