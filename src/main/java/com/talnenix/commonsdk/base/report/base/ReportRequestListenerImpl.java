/*
 * Default outcome handler for event reports: success logs the HTTP code and failure logs the
 * message, both through LogUtils, so nothing appears when debug logging is off.
 */
package com.talnenix.commonsdk.base.report.base;

import com.talnenix.commonsdk.base.utils.LogUtils;

/**
 * 事件上报结果回调, 默认只打日志
 */
public class ReportRequestListenerImpl {
    private static final String TAG = "ReportRequestListenerImpl";

    public void onSuccess(int code, ReportResponseEntity entity) {
        LogUtils.i(TAG, "report onSuccess code:" + code);
    }

    public void onFaile(String msg) {
        LogUtils.e(TAG, "report onFaile msg:" + msg);
    }
}
