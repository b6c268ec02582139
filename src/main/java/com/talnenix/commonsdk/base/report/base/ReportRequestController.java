/*
 * Builds one event report as a JSON object and posts it without waiting. The report combines the
 * caller's ad and event fields, device and app details, values stored through SpUtils and two
 * SettingController flags. It is sent through the shared Retrofit instance, and the outcome goes
 * to the listener. RetrofitController must already hold a Retrofit instance, otherwise nothing is
 * sent. Errors are logged and swallowed, so a report can be lost without the caller hearing of it.
 */
package com.talnenix.commonsdk.base.report.base;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.setting.SettingConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReportRequestController {
    private static final String TAG = "ReportRequestController";

    /**
     * Returns at once. The listener may be null and is called later from the Retrofit callback. It
     * is never called when the Retrofit instance is missing or when building the request throws.
     */
    public static void reportPost(final Context mContext,String adType,String eventSort,String eventType,
                                  String eventPosition,JSONObject eventExtra,final ReportRequestListenerImpl requestCallBack){
        try {
            LogUtils.e(TAG,TAG + " request start");

            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            if(retrofit == null){
                LogUtils.e(TAG,TAG + " retrofit is null return");
                return;
            }

            IReportRetrofit request = retrofit.create(IReportRetrofit.class);

            // Epoch seconds as a string, e.g. 1700000000123 ms gives "1700000000". The same value
            // feeds both the token and the timestamp field, so the two always agree.
            String time = (System.currentTimeMillis() / 1000) + "";

            final String appName = CommonDeviceUtil.getAppName(mContext);
            String token = CommonDeviceUtil.getToken(time, appName, "android");

            JSONObject requestJsonObj = new JSONObject();
            // Adding a long to a String concatenates, so 1700000000123 plus an id "x9" gives
            // "1700000000123x9".
            String reqId = System.currentTimeMillis() + CommonDeviceUtil.getJPID(mContext);
            requestJsonObj.put("reqId",reqId);
            requestJsonObj.put("sdk_version", BaseConstans.SDK_VERSION);
            requestJsonObj.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            requestJsonObj.put("api_version",BaseConstans.API_VERSION);
            requestJsonObj.put("event_session",SpUtils.getStrValueFromSP(mContext,SettingConstans.SP_KEY_SETTING_REQUSET_EVENT_SESSION));

            requestJsonObj.put("adType",adType);

            requestJsonObj.put("appName",appName);
            requestJsonObj.put("appVersion",CommonDeviceUtil.getAppVersionName(mContext));
            requestJsonObj.put("appVersionCode",CommonDeviceUtil.getAppVersionCode(mContext));
            requestJsonObj.put("brand",CommonDeviceUtil.getPhoneBrand());
            requestJsonObj.put("channel",CommonDeviceUtil.getChannel(mContext));
            requestJsonObj.put("devids",CommonDeviceUtil.getDevids(mContext));
            requestJsonObj.put("language",CommonDeviceUtil.getLanguage(mContext));
            requestJsonObj.put("model",CommonDeviceUtil.getModel());
            requestJsonObj.put("networkType",CommonDeviceUtil.getNetworkType(mContext));
            requestJsonObj.put("osVersion",CommonDeviceUtil.getOsVersion());
            requestJsonObj.put("packageName",CommonDeviceUtil.getPackageName(mContext));
            requestJsonObj.put("platform","android");
            requestJsonObj.put("session",CommonDeviceUtil.getSessionID());
            requestJsonObj.put("timeZone",CommonDeviceUtil.getmTimeZone());
            requestJsonObj.put("timestamp",time);
            requestJsonObj.put("token",token);
            requestJsonObj.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(mContext));

            requestJsonObj.put("event_sort",eventSort);
            requestJsonObj.put("event_position",eventPosition);
            // With org.json, putting a null eventExtra removes the key rather than writing null,
            // so the field is simply absent from the body.
            requestJsonObj.put("event_extra",eventExtra);


            requestJsonObj.put("eventType",eventType);
            // Always an empty string here, whatever the event.
            requestJsonObj.put("data","");

            requestJsonObj.put("updateTime",SpUtils.getStrValueFromSP(mContext,SettingConstans.SP_KEY_SETTING_REQUSET_UPDATE_TIME));

            String user_channel;
            String channel_callback;
            // The saved callback JSON is sent raw as adjustTrack and also decides both channel
            // fields. Empty or missing gives channel_callback "0" and user_channel "notrecv".
            // Anything else gives "1" and the category from CommonDeviceUtil.
            String channelJson = SpUtils.getStrValueFromSP(mContext,SettingConstans.SP_KEY_ADJUST_CALLBACK_JSON);
            requestJsonObj.put("adjustTrack",channelJson);
            if(StringUtils.isEmpty(channelJson)){
                channel_callback = SettingConstans.SP_KEY_ADJUST_CALLBACK_NO;
                user_channel = SettingConstans.USER_CHANNEL_EMPTY;
            }else{
                channel_callback = SettingConstans.SP_KEY_ADJUST_CALLBACK_HAS;
                user_channel = CommonDeviceUtil.getAdjustChannelCategory(mContext);
            }
            requestJsonObj.put("channel_callback",channel_callback);
            requestJsonObj.put("user_channel",user_channel);

            // Encodes two flags as one value: "0" when mIsUserServerID is false, in which case
            // mUsePreSetting is ignored. It is "1" when only mIsUserServerID is true, and "2" when
            // both are true.
            if(SettingController.getInstance().mIsUserServerID){
                if(SettingController.getInstance().mUsePreSetting){
                    requestJsonObj.put("setting_category","2");
                }else{
                    requestJsonObj.put("setting_category","1");
                }
            }else{
                requestJsonObj.put("setting_category","0");
            }

            String reportData = requestJsonObj.toString();
            LogUtils.i(TAG, TAG+" reportData"+reportData);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), reportData);
            Call<ReportResponseEntity> callSetting = request.reportPost(body);
            // Retrofit delivers exactly one of onResponse or onFailure for this call.
            callSetting.enqueue(new Callback<ReportResponseEntity>() {
                @Override
                public void onResponse(Call<ReportResponseEntity> call, Response<ReportResponseEntity> response) {
                    try {
                        LogUtils.e(TAG,TAG + " onResponse");

                        // Every HTTP reply, including 4xx and 5xx, ends here and reaches onSuccess
                        // with its code. The entity is null for non-2xx replies or an empty body,
                        // so listeners must check both.
                        if(response != null){
                            int code = response.code();
                            String message = response.message();
                            LogUtils.e(TAG,TAG +" onResponse code:"+code+"  message:"+message);

                            ReportResponseEntity entity = response.body();

                            // detail and status are read only for the log line. status stays 0
                            // when there is no entity.
                            String detail = "";
                            int status = 0;
                            if(entity != null) {
                                detail = entity.getDetail();
                                status = entity.getStatus();
                            }
                            if(requestCallBack != null){
                                LogUtils.i(TAG,TAG + " onResponse onSuccess entity:"+entity + "  detail:"+detail+"  status:"+status);
                                requestCallBack.onSuccess(code,entity);
                            }
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ReportResponseEntity> call, Throwable t) {
                    // Network and conversion errors arrive here. The listener gets only the
                    // message text, which can be null.
                    try{
                        LogUtils.e(TAG,TAG +" onFailure");

                        t.printStackTrace();

                        if(requestCallBack != null){
                            LogUtils.i(TAG,TAG +" onFaile:"+t.getMessage());
                            requestCallBack.onFaile(t.getMessage());
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

}
