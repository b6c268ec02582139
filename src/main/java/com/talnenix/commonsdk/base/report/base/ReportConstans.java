/*
 * String constants for event reporting: two event sort names, session start and end positions,
 * event type names, one ad-order result value, success and failure messages, and an SDK init
 * failure reason.
 */
package com.talnenix.commonsdk.base.report.base;

public class ReportConstans {

    //事件上报固定data值目前返回为空
    public final static String REPORT_DATA_KEY = "data";
    public final static String REPORT_EVENT_JP_EVENT = "jpEvent";
    public final static String REPORT_EVENT_SORT_SDK = "unitAdEvent";

    /**
     * The first two constants are event positions and the rest of this block are event type names.
     * A value need not match its constant name: SESSION_DAU holds "lifeMs" and CLICK_AD holds
     * "kDidClickAd", so look up the value rather than guessing it from the name.
     */
    public final static String REPORT_EVENT_POSITION_SESSION_START = "session_start";
    public final static String REPORT_EVENT_POSITION_SESSION_END = "session_end";
    public final static String REPORT_EVENT_TYPE_INITSDK = "initSDK";
    public final static String REPORT_EVENT_TYPE_IS_READY_ADS = "isReadyAds";
    public final static String REPORT_EVENT_TYPE_REWRADED_INFO = "rewardedInfo";
    public final static String REPORT_EVENT_TYPE_ENTER_REWARDVIDEO_PAGE = "enterRewardVideoPage";
    public final static String REPORT_EVENT_TYPE_SESSION_DAU = "lifeMs";
    public final static String REPORT_EVENT_TYPE_REQ_TIME = "requestTime";
    public final static String REPORT_EVENT_TYPE_TRIGGER_LOADAD = "triggerLoadAd";
    public final static String REPORT_EVENT_TYPE_TRIGGER_SHOW_AD = "triggerShowAd";
    public final static String REPORT_EVENT_TYPE_CLICK_AD = "kDidClickAd";
    public final static String REPORT_EVENT_TYPE_LOADAD_CALLBACK = "loadAdCallBack";
    public final static String REPORT_EVENT_TYPE_SHOW_AD_RESULT = "showAdResult";

    public final static String REPORT_ISREADY_ADORDER_RESULT = "0";

    public final static String REPORT_SUCCESS_MSG = "Success";
    public final static String REPORT_FAIL_MSG = "Fail";

    public final static String SDK_INIT_FAILURE_REASON_PLATFORM_EEOR = "cannot found sdkPlatform";
}
