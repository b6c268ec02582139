/*
 * Sends one event report by passing every argument to ReportRequestController together with a
 * fresh ReportRequestListenerImpl, so the outcome is only logged and nothing is returned to the
 * caller.
 */
package com.talnenix.commonsdk.base.report.base;

import android.content.Context;

import org.json.JSONObject;

/**
 * 事件上报入口, 交给ReportRequestController发出请求, 结果只打日志
 */
public class ReportController {

    public static void reportPost(Context context, String adType, String eventSort, String eventType,
                                  String eventPosition, JSONObject eventExtra) {
        ReportRequestController.reportPost(context, adType, eventSort, eventType, eventPosition, eventExtra,
                new ReportRequestListenerImpl());
    }
}
