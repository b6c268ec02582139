/*
 * Helpers for the Unity bridge: they get the activity and send messages through UnityUmengBridge,
 * and they turn a Bundle into a JSON string.
 */
package com.talnenix.unitybridge.utils;

import android.app.Activity;
import android.os.Bundle;

import com.talnenix.unityumengbridge.UnityUmengBridge;

import org.json.JSONObject;

/**
 * Unity桥接的工具: 取unity的activity, 给unity发消息(同UnityUmengBridge), Bundle转成字符串
 */
public class UnityPluginUtils {

    public static Activity getActivity() {
        return new UnityUmengBridge().getActivity();
    }

    public static void sendMessageToUnity(String gameObject, String methodName, String params) {
        UnityUmengBridge.sendMessageToUnity(gameObject, methodName, params);
    }

    /**
     * Bundle转成json字符串 {key:value}, bundle为空时返回""
     */
    public static String boundToString(Bundle bundle) {
        // A null bundle gives "", while an empty bundle gives "{}".
        if (bundle == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        // A failure stops at the bad key, and the keys put before it are still returned.
        try {
            for (String key : bundle.keySet()) {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
