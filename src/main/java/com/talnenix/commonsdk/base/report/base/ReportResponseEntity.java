/*
 * Read-only report response holding a numeric status and a detail string, filled by the Gson
 * converter.
 */
package com.talnenix.commonsdk.base.report.base;

/**
 * 事件上报接口返回
 */
public class ReportResponseEntity {
    private int status;
    private String detail;

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }
}
