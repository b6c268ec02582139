package com.tencent.ysdk.framework.config;

import android.content.Context;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the SDK's configuration reader (not in the tree): the keys of assets/ysdkconf.ini,
 * loaded by init() from the app context SdkManager holds. A missing or empty key gives the
 * caller's default.
 */
public class Config {
    public static final String CONFIG_FILE = "ysdkconf.ini";
    private static final Properties properties = new Properties();

    public static void init() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            Logger.error("YSDK_CONFIG", "init: no context");
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties loaded = new Properties();
            loaded.load(in);
            synchronized (properties) {
                properties.clear();
                properties.putAll(loaded);
            }
        } catch (Exception e) {
            Logger.error("YSDK_CONFIG", "init: cannot read " + CONFIG_FILE + ": " + e);
        }
    }

    public static String readConfig(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return value == null || value.trim().length() == 0 ? defaultValue : value.trim();
    }

    public static int readConfig(String key, int defaultValue) {
        try {
            return Integer.parseInt(readConfig(key, ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * "true" or "false" (any case); anything else gives the default.
     */
    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        String value = readConfig(key, "");
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static void printAllConfig() {
        for (String key : properties.stringPropertyNames()) {
            Logger.info("YSDK_CONFIG", key + "=" + properties.getProperty(key));
        }
    }
}
