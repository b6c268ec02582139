package com.tencent.ysdk.framework.request.security;

import android.util.Base64;

import com.tencent.ysdk.libware.hash.Md5Util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's request encryption (not in the tree): AES with the MD5 of the rand value
 * as key, sent as URL-safe Base64 so it can stand in a query string. Failures give "".
 */
public class CryptoManager {
    private static final CryptoManager instance = new CryptoManager();

    public static CryptoManager getInstance() {
        return instance;
    }

    public String encrypt(String rand, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Md5Util.md5Bytes(rand), "AES"));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sealed, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return "";
        }
    }
}
