/*
 * Forwards analytics calls to the first data plugin found among four channel pairs, checked in
 * array order. The plugin is chosen once, when the lazily created singleton is built, and kept for
 * the life of the process. If no plugin is installed, every call only logs through ChannelPlugin.
 * Each lifecycle method passes the Activity to a plugin method of the same name that takes a
 * single Activity parameter.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;

import com.talnenix.coresdk.utils.CoreConstant;

/**
 * 数据统计: 转给集成的渠道数据插件; 没有插件时只打日志
 */
public class DataManager {
    private static final String TAG = "DataManager";
    /**
     * Row order sets priority: if the classes of two channels are both present, the earlier row
     * wins.
     */
    private static final String[][] DATA_PLUGINS = {
            {CoreConstant.FOURTN_PLUGIN_CHECK_CLASS, CoreConstant.FOURTN_DATA_ADAPTER_CLASS},
            {CoreConstant.BILIBILI_DATA_CHECK_CLASS, CoreConstant.BILIBILI_DATA_ADAPTER_CLASS},
            {CoreConstant.BAIDU_DATA_CHECK_CLASS, CoreConstant.BAIDU_DATA_ADAPTER_CLASS},
            {CoreConstant.YYB_PLUGIN_CHECK_CLASS, CoreConstant.YYB_DATA_ADAPTER_CLASS},
    };

    private static DataManager instance;
    private final Object mPlugin = ChannelPlugin.find(DATA_PLUGINS);

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private void call(String method, Activity activity) {
        ChannelPlugin.call(TAG, mPlugin, method, new Class[]{Activity.class}, activity);
    }

    public void init(Activity activity, String uid) {
        ChannelPlugin.call(TAG, mPlugin, "init", new Class[]{Activity.class, String.class}, activity, uid);
    }

    public void onResume(Activity activity) {
        call("onResume", activity);
    }

    public void onPause(Activity activity) {
        call("onPause", activity);
    }

    public void onStop(Activity activity) {
        call("onStop", activity);
    }

    public void onDestory(Activity activity) {
        call("onDestory", activity);
    }
}
