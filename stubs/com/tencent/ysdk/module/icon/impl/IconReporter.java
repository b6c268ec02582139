package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.stat.StatConstants.StatAction;
import com.tencent.ysdk.module.stat.StatConstants.StatPage;

import java.util.Map;

/**
 * Stand-in for the SDK's icon and share stat reporter (not in the tree): each event goes to the
 * stat service at once, with its page and action where the caller names them.
 */
public class IconReporter {

    public static void report(String event, int code, String msg, Map params) {
        ErrorReporter.report(event, code, msg, params, System.currentTimeMillis(), true);
    }

    public static void report(String event, int code, String msg, Map params, StatPage page, String pageParam,
                              String traceId, StatAction action, String actionParam) {
        ErrorReporter.report(event, code, msg, params, System.currentTimeMillis(), true, page, pageParam, traceId,
                action, actionParam);
    }

    public static void reportAction(String event, int code, String msg, Map params, StatAction action,
                                    String actionParam) {
        ErrorReporter.report(event, code, msg, params, System.currentTimeMillis(), true, action, actionParam);
    }

    public static void reportPageAction(String event, int code, String msg, Map params, StatPage page,
                                        String pageParam, String traceId, StatAction action, String actionParam) {
        report(event, code, msg, params, page, pageParam, traceId, action, actionParam);
    }
}
