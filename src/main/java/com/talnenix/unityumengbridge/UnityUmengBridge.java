/*
 * Instance methods for Unity to call. Each resolves the current Unity activity through
 * `getActivity`, passes it with its arguments to `UmengManager`, and swallows any Throwable. The
 * static `sendMessageToUnity` goes the other way, calling into Unity, and only logs when the Unity
 * player class is absent.
 */
package com.talnenix.unityumengbridge;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Unity层API
 */

public class UnityUmengBridge {
    private static final String TAG = "UnityUmengBridge";
    //unity游戏信息
    public static final String UNITY_CLASS_NAME_UMENG_BIRDGE = "TalneNixUmengBridge";
    public static final String UNITY_METHOD_NAME_UMENG_BIRDGE = "reveiveUmengCofigVaule";

    //在线参数的初始化
    public void uMenginitOnlineConfig() {
        try {
            Log.e(TAG, "UnityUmengBridge uMenginitOnlineConfig init");
            Activity activity = getActivity();
            // The activity is null outside a Unity player and is passed on unchanged.
            UmengManager.uMenginitOnlineParams(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    //向u盟获取在线参数
    public String uMengGetParamJson(String config) {
        // Returned unchanged as "" if the lookup throws; `UmengManager` itself also returns "" on
        // a failed lookup.
        String params = "";
        try {
            Log.e(TAG, "UnityUmengBridge uMengGetParamJson config:" + config);
            Activity activity = getActivity();
            params = UmengManager.uMengGetConfigParamsJson(activity, config);
            Log.e(TAG, "UnityUmengBridge uMengGetParamJson params:" + params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return params;
    }

    //Umeng打点
    public void uMengEventWithLabel(String eventName, String lable) {
        try {
            Log.e(TAG, "UnityUmengBridge umengOnEvent eventName:" + eventName+"  label:"+lable);
            Activity activity = getActivity();
            UmengManager.uMengEventWithLabel(activity, eventName, lable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //Umeng打点
    public void uMengEventWithAttributes(String eventName, String attributes) {
        try {
            Log.e(TAG, "UnityUmengBridge umengOnEvents eventName:" + eventName+"  json:"+attributes);
            Activity activity = getActivity();
            UmengManager.uMengEventWithAttributes(activity, eventName, attributes);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }




    /**
     * 获取unity的activity方法
     *
     * @return 当前 activity，非 unity 环境时为 null
     */
    public Activity getActivity() {
        Activity activity = null;
        try {
            // Loading the class by name checks that the Unity player is on the classpath; if it is
            // not, the throw is caught and null is returned instead of reading the field.
            Class.forName("com.unity3d.player.UnityPlayer");
            activity = UnityPlayer.currentActivity;
        } catch (Throwable e) {
            Log.e("UnityPluginUtils", "getActivity not unity");
        }
        return activity;
    }

    /**
     * 给unity层发送消息的方法
     *
     * @param classname  类名字
     * @param methodName 方法名字
     * @param params     参数
     */
    public static void sendMessageToUnity(String classname, String methodName, String params) {
        try {
            // The same class check means that outside Unity the message is only logged, under
            // another tag, and never sent.
            Class.forName("com.unity3d.player.UnityPlayer");
            Log.e(TAG, "sendMessageToUnity" + classname + "\n" + methodName + "\n" + params);
            UnityPlayer.UnitySendMessage(classname, methodName, params);
        } catch (Throwable e) {
            Log.e("UnityPluginUtils", "sendMessageToGame" + classname + "\n" + methodName + "\n" + params);
        }
    }

}
