package com.tencent.ysdk.module.report;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's request quality report (not in the tree): logs each request's path,
 * cost, sizes and result code.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(String path, long startTime, int requestSize, int responseSize, int code) {
        Logger.info("YSDK_REPORT", "path=" + path + " cost=" + (System.currentTimeMillis() - startTime)
                + " request=" + requestSize + " response=" + responseSize + " code=" + code);
    }
}
