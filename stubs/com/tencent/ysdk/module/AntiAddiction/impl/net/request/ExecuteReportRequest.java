package com.tencent.ysdk.module.AntiAddiction.impl.net.request;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.libware.util.UrlEncoder;
import com.tencent.ysdk.module.AntiAddiction.impl.net.params.ExecuteReportParams;

/**
 * Stand-in for the executed-instruction report (not in the tree): GET YSDK_URL +
 * /hope/reportExecute with the instruction's traceId, ruleName and executeTime, then the common
 * signed query of the account. The answer is only logged.
 */
public class ExecuteReportRequest extends BaseRequest {
    public static final String PATH = "/hope/reportExecute";
    private final ExecuteReportParams report;

    public ExecuteReportRequest(ExecuteReportParams report) {
        super(PATH);
        this.report = report;
    }

    @Override
    protected String getRequestUrl() {
        try {
            return getFullUrl() + "?traceId=" + UrlEncoder.encode(report.traceId)
                    + "&ruleName=" + UrlEncoder.encode(report.ruleName)
                    + "&executeTime=" + report.executeTime + buildQuery(report.platform, report.openId);
        } catch (Exception e) {
            Logger.error("YSDK_DOCTOR", "execute report: " + e);
            return "";
        }
    }

    @Override
    protected void onJsonResponse(int ret, SafeJsonObject json) {
        Logger.debug("YSDK_ANTIADDICTION", "execute report ret=" + ret);
    }

    @Override
    protected void onTextResponse(int ret, String body) {
        Logger.error("YSDK_ANTIADDICTION", "execute report failed " + ret + ": " + body);
    }
}
