package com.tencent.ysdk.module.AntiAddiction.impl.net.params;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Stand-in for the parameters of the executed-instruction report (not in the tree): the
 * instruction's trace id and rule, when it was executed (seconds) and by whom.
 */
public class ExecuteReportParams {
    public String traceId;
    public int executeTime;
    public String ruleName;
    public String openId = "";
    public ePlatform platform = ePlatform.None;
}
