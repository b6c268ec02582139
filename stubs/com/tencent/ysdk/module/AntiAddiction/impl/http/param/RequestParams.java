package com.tencent.ysdk.module.AntiAddiction.impl.http.param;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Stand-in for the parameters of the play-time request (not in the tree), as JudgeTimingRequest
 * sends them: factType 11 is a start, 13 an end or a pause, 12 the five-minute heartbeat; duration
 * is in seconds; visitorSwitch is 1 for a visitor.
 */
public class RequestParams {
    public String context;
    public int factType;
    public int duration;
    public int visitorSwitch;
    public ePlatform platform = ePlatform.None;
    public String openId = "";
}
