package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.module.stat.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the report of an anti-addiction window's opening (not in the tree): the page, its
 * parameters (pushId names the window) and the milliseconds the opening took.
 */
public class ReportRunnable implements Runnable {
    private final AntiAddictModule module;
    private final String url;
    private final long cost;
    private final Map params;

    public ReportRunnable(AntiAddictModule module, String url, long cost, HashMap params) {
        this.module = module;
        this.url = url;
        this.cost = cost;
        this.params = params;
    }

    @Override
    public void run() {
        Map<String, String> stat = new HashMap<>();
        if (params != null) {
            stat.putAll(params);
        }
        stat.put("url", url);
        stat.put("duration", String.valueOf(cost));
        module.printLogInDebug("window opened in " + cost + " ms: " + url);
        ErrorReporter.reportEvent("ysdkMsgBoxPreLoadDuration", 0, "", stat, System.currentTimeMillis(), true);
    }
}
