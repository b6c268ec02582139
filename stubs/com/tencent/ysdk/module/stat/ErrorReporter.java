package com.tencent.ysdk.module.stat;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the SDK's stat reporter (not in the tree; the real one sends to a beacon service).
 * Each event is written to the log under the tag YSDK_STAT, one line with its sequence number,
 * name, code, message, user and parameters.
 */
public class ErrorReporter {
    public static final String TAG = "YSDK_STAT";

    public static void report(String event, int code, String msg, Map params, long time, boolean realTime) {
        write(event, code, msg, 0, "", params, time, "");
    }

    public static void report(String event, int code, String msg, Map params, long time, boolean realTime,
                              StatConstants.StatAction action, String actionParam) {
        write(event, code, msg, 0, "", params, time, action + " " + actionParam);
    }

    public static void report(String event, int code, String msg, Map params, long time, boolean realTime,
                              StatConstants.StatPage page, String pageParam, String traceId,
                              StatConstants.StatAction action, String actionParam) {
        write(event, code, msg, 0, "", params, time,
                page + " " + pageParam + " " + traceId + " " + action + " " + actionParam);
    }

    public static void report(String event, int code, String msg, int platform, String openId, Map params,
                              long time, boolean realTime) {
        write(event, code, msg, platform, openId, params, time, "");
    }

    public static void report(String event, Throwable t) {
        reportException(event, t);
    }

    public static void reportException(String event, Throwable t) {
        write(event == null ? "YSDK_EXCEPTION" : event, -1, String.valueOf(t), 0, "", null,
                System.currentTimeMillis(), "");
    }

    public static void reportEvent(String event, int code, String msg, Map params, long time, boolean realTime) {
        write(event, code, msg, 0, "", params, time, "");
    }

    public static void reportUserEvent(String event, int code, String msg, int platform, String openId, Map params,
                                       long time, boolean realTime) {
        write(event, code, msg, platform, openId, params, time, "");
    }

    private static void write(String event, int code, String msg, int platform, String openId, Map params,
                              long time, String action) {
        Log.i(TAG, "seq=" + StatParams.nextSequence() + " event=" + event + " code=" + code + " msg=" + msg
                + " platform=" + platform + " openid=" + openId + " time=" + time + " action=" + action
                + " params=" + params);
    }
}
