/*
 * Keeps one shared instance holding two Properties caches: one read from the raw resource named
 * FILE_NAME_PROPERTIES by initProperties, and one read from an assets file on the first
 * getBasicConfigValueFromAssets call. getBasicConfigValue and putBasicConfigValue require
 * initProperties to have loaded the raw file first; otherwise they log and return null or false.
 * Writes change only the in-memory copy, not the file.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 配置文件获取数据帮助类，可获取assets目录下的配置文件，可获取res目录下raw资源文件的配置
 */
public class TalnenixPropertiesUtils {
    private static String TAG = "TalnenixPropertiesUtils";

    public static final String FILE_NAME_PROPERTIES = "talnenix_games_config";
    private Properties mBasicConfig;
    private Properties mBasicConfig_assets;
    private static TalnenixPropertiesUtils mInstance;

    private static final String encode = "UTF-8";

    private TalnenixPropertiesUtils() {
    }

    /**
     * The instance is created on first call and returned by every later call.
     */
    public static TalnenixPropertiesUtils getInstance() {
        if (null == mInstance) {
            mInstance = new TalnenixPropertiesUtils();
        }
        return mInstance;
    }

    /**
     * 初始化基本的配置文件
     */
    public void initProperties(Context context) {
        // Loads only once; if the resource is not found mBasicConfig stays null and a later call
        // tries again.
        if (mBasicConfig == null) {
            int res = RR.raw(context, FILE_NAME_PROPERTIES);
            // The value from RR.raw is used as a resource id only when positive; zero or less
            // counts as not found.
            if (res > 0) {
                mBasicConfig = getPropertiesFromRaw(context, res);
            } else {
                Log.d(TAG, "joypacproperties file is not find, filename : " + FILE_NAME_PROPERTIES);
            }
        }
    }

    /**
     * 从基本的集成配置文件中获取值
     *
     * @param key 字段名
     * @return String
     */
    public String getBasicConfigValue(String key) {
        String value = null;
        if (null == mBasicConfig) {
            Log.d(TAG, "get error, joypacproperties is not init ...");
        } else {
            // A missing key and a key with an empty value both log the same message; the first
            // returns null, the second "".
            value = mBasicConfig.getProperty(key);
            if (TextUtils.isEmpty(value)) {
                Log.d(TAG, "joypacproperties, property not found : " + key);
            }
        }
        return value;
    }

    /**
     * 添加到配置文件集合中
     */
    public boolean putBasicConfigValue(String key, String value) {
        if (null == mBasicConfig) {
            Log.d(TAG, "put error, joypacproperties is not init ...");
            return false;
        }
        // Overwrites any existing entry for the key; Hashtable.put throws for a null key or value.
        mBasicConfig.put(key, value);
        return true;
    }

    /**
     * 获取raw资源中的配置文件
     */
    public static Properties getPropertiesFromRaw(Context context, int id) {
        InputStream is = null;
        Properties prop = null;
        try {
            // A non-positive id returns null before any Properties object is made.
            if (id <= 0) {
                Log.d(TAG, "res not found : " + id);
                return prop;
            }
            prop = new Properties();
            is = context.getResources().openRawResource(id);
            // Read through a UTF-8 reader; if loading fails the Properties created above is still
            // returned, possibly empty or partly filled.
            prop.load(new InputStreamReader(is, encode));
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "getPropertiesFromRaw failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop;
    }

    //从Asset里面获取配置文件
    public String getBasicConfigValueFromAssets(Context context, String filePath, String key) {
        // The assets file is read on the first call only; later calls reuse that cache whatever
        // filePath they pass.
        if (mBasicConfig_assets == null) {
            mBasicConfig_assets = getPropertiesFromAssets(context, filePath);
        }

        String value = mBasicConfig_assets.getProperty(key);
        if (TextUtils.isEmpty(value)) {
            Log.d(TAG, "joypacproperties, property not found : " + key);
        }
        return value;
    }

    /**
     * Returns null for an empty path, and an empty Properties when opening or reading fails.
     */
    public static Properties getPropertiesFromAssets(Context context, String filePath) {
        InputStream is = null;
        Properties prop = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                Log.d(TAG, "filePath is null : ");
                return prop;
            }

            prop = new Properties();
            is = context.getAssets().open(filePath);
            // Properties.load on a raw InputStream decodes ISO 8859-1, unlike the UTF-8 reader
            // used for raw resources.
            prop.load(is);
        } catch (Exception e) {
            Log.d(TAG, "getProperties failed : " + filePath);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop;
    }
}
