/*
 * Builds JSON payloads for SDK and ad events and hands each one to ReportController.reportPost,
 * which is the only way data leaves this class. Each method reads configuration from the
 * SettingController singleton, plus a group id stored in shared preferences. It adds the caller's
 * values, logs the payload and posts it. Ad-unit events use the sort "unitAdEvent" with an ad
 * type. Session, timing and custom events use "jpEvent" or a caller-given sort with an empty ad
 * type. Every method catches any Throwable, so a failed report never reaches the caller.
 */
package com.talnenix.commonsdk.base.report;

import android.content.Context;

import com.talnenix.commonsdk.base.report.base.ReportController;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;

import org.json.JSONObject;

/**
 * @Description: 触发事件上报类
 */
public class AdActionReport {
    private static final String TAG = "AdActionReport";
    /**
     * Read by every reporting method to fill the shared payload keys; obtained once in the
     * constructor rather than looked up on each call.
     */
    private SettingController mSettingController;
    /**
     * Passed to every SettingController getter, SpUtils read and reportPost call, so it must stay
     * valid for as long as this reporter is used.
     */
    private Context mContext;

    public AdActionReport(Context context) {
        mContext = context;
        // The controller is a process-wide singleton, so all reporters built from any context see
        // the same settings.
        mSettingController = SettingController.getInstance();
    }


    /**
     * 初始化接口反馈
     */
    public void initSDK(String status, String errMsg) {
        // Everything from payload building to posting sits inside this try, so a JSONException, a
        // failed settings lookup or a reporting error is printed and dropped instead of breaking
        // SDK initialisation.
        try {
            // 获取初始化的结果回调，并获取对应的信息，比如广告平台，错误信息等到上报
            String adType = "";
            String eventID = "initSDK";
            String eventPosition = "";

            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // With Android's org.json, putting a null value removes the key, so a null status or
            // errMsg produces a payload without "result" or "reason" rather than a null entry.
            jsonData.put("result", status);
            jsonData.put("reason", errMsg);
            // App-level sid from getAppSID; the per-unit methods below use getUnitSID for the same
            // key.
            jsonData.put("sid", mSettingController.getAppSID(mContext));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            // The cgroup id comes straight from shared preferences under this key, unlike group_id
            // and log_id, which go through SettingController; every method in this class adds it
            // the same way.
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController initSDK jsonData:" +jsonData);
            // Arguments are ad type, event sort, event id, position and payload, in that order;
            // every other method here follows the same order.
            ReportController.reportPost(mContext,adType,"unitAdEvent",eventID,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * 加载接口触发
     */
    public  void triggerLoadAPI(String adType, String talnenixUnitID) {
        try {
            String eventID = "triggerLoadAd";
            // Load triggers carry no position, so an empty string is posted.
            String eventPosition = "";

            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // The third-party placement id is looked up from the ad type and this SDK's unit id,
            // so the same unit id can map to different placements per ad type.
            jsonData.put("placementid", mSettingController.getThridPartUnitID(mContext,adType,talnenixUnitID));
            // The SDK's own unit id is sent as well, so both sides of the unit mapping appear in
            // the report.
            jsonData.put("JPCPlacementID", talnenixUnitID);
            jsonData.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController triggerLoadAPI jsonData:" +jsonData);
            ReportController.reportPost(mContext,adType,"unitAdEvent",eventID,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * 加载接口回调
     */
    public  void loadCallBack(String adType, String talnenixUnitID, String status, String errMsg, String eventPosition) {
        try {
            String eventID = "loadAdCallBack";

            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jsonData.put("placementid", mSettingController.getThridPartUnitID(mContext,adType,talnenixUnitID));
            jsonData.put("result", status);
            jsonData.put("reason", errMsg);
            jsonData.put("JPCPlacementID", talnenixUnitID);
            jsonData.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController getLoadCallBackData jsonData:" +jsonData);
            ReportController.reportPost(mContext,adType,"unitAdEvent",eventID,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * 展示广告api触发事件
     */
    public  void triggerShowAPI(String adType, String placementUnitID, String talnenixUnitID,String eventPosition) {
        try {
            String eventID = "triggerShowAd";

            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            // getAdOrderNum is concatenated onto an empty string, so the value is stored as a JSON
            // string; for example, 3 is stored as "3", not as a number.
            jsonData.put("ad_order_number", "" + ShowADController.getAdOrderNum(mContext, adType,talnenixUnitID));
            // Ad order and the two interval settings are read per unit id, so show events record
            // the configuration in force for that unit at report time.
            jsonData.put("ad_order", mSettingController.getAdOrder(mContext,talnenixUnitID));
            jsonData.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext,talnenixUnitID));
            jsonData.put("min_time_interval", mSettingController.getMinTimeInterval(mContext,talnenixUnitID));
            jsonData.put("placementid", placementUnitID);
            jsonData.put("JPCPlacementID", talnenixUnitID);
            jsonData.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController getTriggerShowADData jsonData:" +jsonData);
            ReportController.reportPost(mContext,adType,"unitAdEvent",eventID,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * 展示广告的回调信息
     */
    public  void triggerShowAPIResult(String adType, String talnenixUnitID, String status, String errMsg,String eventPosition) {
        try {
            String eventID = "showAdResult";
            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jsonData.put("ad_order_number", "" + ShowADController.getAdOrderNum(mContext, adType,talnenixUnitID));
            jsonData.put("ad_order", mSettingController.getAdOrder(mContext,talnenixUnitID));
            jsonData.put("min_time_interval", mSettingController.getMinTimeInterval(mContext,talnenixUnitID));
            jsonData.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext,talnenixUnitID));
            jsonData.put("placementid", mSettingController.getThridPartUnitID(mContext,adType,talnenixUnitID));
            jsonData.put("result", status);
            jsonData.put("reason", errMsg);
            jsonData.put("JPCPlacementID", talnenixUnitID);
            jsonData.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            // The position is logged separately because reportPost receives it as its own argument
            // and not inside the JSON.
            LogUtils.e(TAG, "ReportController getShowADResultData  jsonData:" +jsonData+"  eventPosition:"+eventPosition);
            ReportController.reportPost(mContext,adType,"unitAdEvent",eventID,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * 激励视频回调事件
     */
    public  void rewardedInfo(String talnenixUnitID, String status, String reason,String eventPosition) {
        try {
            String eventID = "rewardedInfo";
            // Unlike the other ad-unit methods, this payload does not include the JPCPlacementID
            // key.
            JSONObject jsonExtra = new JSONObject();
            jsonExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jsonExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonExtra.put("placementid", mSettingController.getThridPartUnitID(mContext,"rewardvideo",talnenixUnitID));
            jsonExtra.put("reason",reason);
            jsonExtra.put("result",status);
            jsonExtra.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonExtra.put("group_id", mSettingController.getGrouID(mContext));
            jsonExtra.put("log_id", mSettingController.getLogID(mContext));
            jsonExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController rewardedInfo jsonExtra:" +jsonExtra+"  eventPosition:"+eventPosition);
            ReportController.reportPost(mContext,"rewardvideo","unitAdEvent",eventID,eventPosition,jsonExtra);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * 广告点击事件上报
     */
    public void clickInfo(String adType,String talnenixUnitID,String eventPosition) {
        try{
            String eventID = "kDidClickAd";
            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jsonData.put("placementid", mSettingController.getThridPartUnitID(mContext,"rewardvideo",talnenixUnitID));
            jsonData.put("JPCPlacementID", talnenixUnitID);
            jsonData.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController getClickData jsonData:" +jsonData);
            ReportController.reportPost(mContext,adType,"unitAdEvent",eventID,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * isReadyAds
     */
    public void isReadyAds(String adType, String talnenixUnitID, String status) {
        try {
            String eventID = "isReadyAds";
            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jsonData.put("placementid", mSettingController.getThridPartUnitID(mContext,adType,talnenixUnitID));
            jsonData.put("JPCPlacementID", talnenixUnitID);
            jsonData.put("result", status);
            jsonData.put("reason","");
            jsonData.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController isReadyAds jsonData:" +jsonData);
            ReportController.reportPost(mContext,adType,"unitAdEvent",eventID,"",jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * 拉去请求setting请求的开始时间，结束时间和本地时间和服务器时间的差值 （日志上报）
     */
    public void appSettingReqTime(String reqId, String cstMs, String cetMs, String ctcMs) {
        try {
            // Timing reports use the "jpEvent" sort with "requestTime" as the event type, not an
            // ad event id.
            String eventSort = "jpEvent";
            String eventType = "requestTime";
            String eventPosition = "";
            JSONObject jsonData = new JSONObject();
            // The request path is a fixed value, not the path of the request being timed.
            jsonData.put("reqPath", "https://server.example/setting/batch");
            jsonData.put("reqId", reqId);
            jsonData.put("cstMs", cstMs);
            jsonData.put("cetMs", cetMs);
            jsonData.put("ctcMs", ctcMs);
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            // sid is appended last here and uses the app-level value, since this event is not tied
            // to an ad unit.
            jsonData.put("sid", mSettingController.getAppSID(mContext));
            LogUtils.e(TAG, "ReportController getLoadCallBackData jsonData:" +jsonData);
            ReportController.reportPost(mContext,"",eventSort,eventType,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }





    /**
     * 点击页面事件（仅限激励视频页面），进入页面时触发打点
     */
    public  void triggerRewardUnitPage(String talnenixUnitID, String status) {
        try {
            String eventID = "enterRewardVideoPage";
            String eventPosition = "";
            JSONObject jsonData = new JSONObject();
            jsonData.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            jsonData.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            jsonData.put("placementid", mSettingController.getThridPartUnitID(mContext,"rewardvideo",talnenixUnitID));
            jsonData.put("state", status);
            jsonData.put("JPCPlacementID", talnenixUnitID);
            jsonData.put("sid", mSettingController.getUnitSID(mContext,talnenixUnitID));
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController triggerRewardUnitPage jsonData:" +jsonData);
            // The ad type is fixed to "rewardvideo", so callers cannot report this page event for
            // other ad types.
            ReportController.reportPost(mContext,"rewardvideo","unitAdEvent",eventID,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * session_start
     */
    public void sessionStart() {
        try {
            String eventSort = "jpEvent";
            String eventType = "lifeMs";
            // Start and end share the event type "lifeMs" and differ only in position, so the
            // receiver can pair them by this field.
            String  eventPosition = "session_start";
            JSONObject jsonData = new JSONObject();
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            LogUtils.e(TAG, "ReportController sessionStart jsonData:" +jsonData);
            ReportController.reportPost(mContext,"",eventSort,eventType,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * session_end
     */
    public  void sessionEnd(String timeDifferent) {
        try {
            String eventSort = "jpEvent";
            String eventType = "lifeMs";
            String  eventPosition = "session_end";
            JSONObject jsonData = new JSONObject();
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            // With org.json a null timeDifferent drops the key, so a session_end can arrive with
            // no duration.
            jsonData.put("timeDifferent",timeDifferent);
            LogUtils.e(TAG, "ReportController sessionEnd jsonData:" +jsonData);
            ReportController.reportPost(mContext,"",eventSort,eventType,eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * talnenixEventLog
     */

    public void talnenixEventLog(String eventSort, String eventType, String eventPosition, String gameExtra) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("group_id", mSettingController.getGrouID(mContext));
            jsonData.put("log_id", mSettingController.getLogID(mContext));
            jsonData.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,"setting_request_c_group_id"));
            // gameExtra is stored as a plain string value, so JSON text passed in here is nested
            // as an escaped string, not as an object.
            jsonData.put("game_extra", gameExtra);

            LogUtils.e(TAG, "ReportController talnenixEventLog eventSort:" +eventSort
                    +"  eventType:"+eventType
                    +"  eventPosition:"+eventPosition
                    +"  gameExtra:"+gameExtra
                    +"  jsonData:"+jsonData);
            // An empty ad type is passed, so these custom events are never tied to an ad type.
            ReportController.reportPost(mContext, "", eventSort, eventType, eventPosition,jsonData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
