/*
 * Stand-in for the com.umeng analytics SDK (not served by the registry): only the members that the
 * project calls. Each call is logged and kept, in order, as the analytics it would send; no server
 * is reached.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void record(String call) {
        calls.add(call);
        Log.i(TAG, call);
    }

    public static void openActivityDurationTrack(boolean open) {
        record("openActivityDurationTrack " + open);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("onEvent " + eventId + " " + new TreeMap<>(attributes));
    }
}
