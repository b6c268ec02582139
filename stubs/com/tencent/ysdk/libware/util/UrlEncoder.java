package com.tencent.ysdk.libware.util;

import java.net.URLEncoder;

/**
 * Stand-in for the SDK's URL encoder (not in the tree): UTF-8 form encoding, null gives "".
 */
public class UrlEncoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Adds "name=value" to the address's query ("?" for the first parameter, "&" after). */
    public static String appendParam(String url, String param) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
