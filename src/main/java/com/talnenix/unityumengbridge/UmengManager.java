/*
 * Static wrappers around Umeng online configuration and event reporting. `uMenginitOnlineParams`
 * asks Umeng to refresh its online config, and `uMengGetConfigParamsJson` reads a key from the
 * config Umeng holds. Every method catches Throwable and only prints it, so no failure reaches the
 * caller.
 */
package com.talnenix.unityumengbridge;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 友盟管理工具类
 */
public class UmengManager {
    private static final String TAG="UmengManager";

    /**
     * 初始化在线配置
     */
    public static void uMenginitOnlineParams(Context context) {
        try {
            Log.e(TAG,"uMenginitOnlineParams start");
            OnlineConfigAgent.getInstance().updateOnlineConfig(context);
            Log.e(TAG,"uMengGetConfigParamsJson end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * U盟获取配置信息
     *
     * @param config 配置键
     * @return 配置值，失败时为空字符串
     */
    public static String uMengGetConfigParamsJson(Context context, String config) {
        // Stays the return value when the config JSON is null or the key is missing: with config
        // {"a":"1"} and key "b", `getString` throws, the catch runs, and "" is returned.
        String value = "";
        try {
            Log.e(TAG,"uMengGetConfigParamsJson config:" + config);
            JSONObject params = OnlineConfigAgent.getInstance().getConfigParamsJson(context);
            if (params != null) {
                Log.e(TAG,"uMengGetConfigParamsJson json is null value:"+value);
                value = params.getString(config);
            }
            Log.e(TAG,"uMengGetConfigParamsJson value:"+value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * U盟上报信息
     */
    public static void uMengEventWithLabel(Context context,String eventName,String label){
        try {
            Log.e(TAG,"uMengEventWithLabel eventName:" + eventName+"  label:"+label);
            MobclickAgent.onEvent(context,eventName,label);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * U盟上报信息
     * @param dict JSON 格式的属性
     */
    public static void uMengEventWithAttributes(Context context,String eventName,String dict){
        try {
            Log.e(TAG,"uMengEventWithAttributes eventName:" + eventName+"  json:"+dict);
            // Invalid JSON throws here and no event is sent. Values are read with `getString`, so
            // {"level":3} becomes the map entry "level" -> "3".
            JSONObject jsonDict = new JSONObject(dict);
            Map<String, String> keyValues = new HashMap<String, String>();
            Iterator<String> it = jsonDict.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonDict.getString(key);
                keyValues.put(key, value);
            }
            MobclickAgent.onEvent(context,eventName,keyValues);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
