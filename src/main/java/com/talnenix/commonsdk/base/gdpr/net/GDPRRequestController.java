/*
 * Builds and sends the global settings request. It takes the shared Retrofit instance, fills one
 * query map with app, device, session and stored-preference values, and enqueues an asynchronous
 * GET through IGDPRRetrofit. If no Retrofit instance exists, the listener is told of the failure
 * at once; otherwise it hears from the Retrofit callback. Any HTTP response counts as success and
 * is passed on with its status code, and only call failures reach onFaile.
 */
package com.talnenix.commonsdk.base.gdpr.net;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.gdpr.GDPRResponseEntity;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GDPRRequestController {
    private static final String TAG = "GDPRRequestController";

    /**
     * Returns without waiting for the response. requestCallBack may be null, and then the outcome
     * is only logged.
     */
    public static void requestSetting(final Context context, final String reqID, final IGDPRRequestListener requestCallBack) {
        try {
            LogUtils.e(TAG, "GDPRRequestController request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            // With no Retrofit instance, the failure is reported synchronously, before this method
            // returns, with the message "retrofit is null".
            if (null == retrofit) {
                LogUtils.e(TAG, "GDPRRequestController retrofit is null return");
                if (null != requestCallBack) {
                    LogUtils.i(TAG, "GDPRRequestController onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }
            IGDPRRetrofit request = retrofit.create(IGDPRRetrofit.class);

            HashMap<String, String> mapParameter = new HashMap<>();
            // Seconds since the epoch as text, e.g. 12345678 ms gives "12345". The same string
            // feeds both the token and the timestamp parameter, so the two always match.
            String timeStamp = "" + System.currentTimeMillis() / 1000;
            String appName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_NAME);
            String token = CommonDeviceUtil.getToken(timeStamp, appName, "android");
            mapParameter.put("install_scheme_hash", CommonDeviceUtil.getInstallHash(context));
            mapParameter.put("category", "all");
            mapParameter.put("reqId", reqID);
            mapParameter.put("sdk_version", BaseConstans.SDK_VERSION);
            mapParameter.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));

            mapParameter.put("api_version", BaseConstans.API_VERSION);
            mapParameter.put("timestamp", timeStamp);
            mapParameter.put("token", token);
            mapParameter.put("session", CommonDeviceUtil.getSessionID());
            mapParameter.put("appName", appName);
            mapParameter.put("platform", "android");
            // Value is empty when nothing was stored yet.
            mapParameter.put("updateTime", SpUtils.getStrValueFromSP(context, "setting_request_update_time"));
            mapParameter.put("devids", CommonDeviceUtil.getDevids(context));
            mapParameter.put("osVersion", CommonDeviceUtil.getOsVersion());
            mapParameter.put("appVersion", CommonDeviceUtil.getAppVersionName(context));
            mapParameter.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(context));

            mapParameter.put("brand", CommonDeviceUtil.getPhoneBrand());
            mapParameter.put("model", CommonDeviceUtil.getModel());
            mapParameter.put("packageName", CommonDeviceUtil.getPackageName(context));
            mapParameter.put("networkType", CommonDeviceUtil.getNetworkType(context));
            mapParameter.put("language", CommonDeviceUtil.getLanguage(context));
            mapParameter.put("timeZone", CommonDeviceUtil.getmTimeZone());

            mapParameter.put("channel", CommonDeviceUtil.getChannel(context));
            mapParameter.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(context));

            // When the stored user type is empty, it is sent as "0".
            String userType = SpUtils.getStrValueFromSP(context, "setting_request_user_type");
            if (StringUtils.isEmpty(userType)) {
                userType = "0";
            }
            mapParameter.put("user_type", userType);
            //安装时间
            mapParameter.put("install_ts", "" + CommonDeviceUtil.getAppInstallTime(context));

            // The stored callback JSON is sent as it is, and whether it is empty sets two flags.
            // Empty gives channel_callback "0" and user_channel "notrecv"; otherwise they are "1"
            // and the category from getAdjustChannelCategory.
            String adjusJson = SpUtils.getStrValueFromSP(context, "adjust_callback_json");
            mapParameter.put("adjustTrack", adjusJson);
            if (StringUtils.isEmpty(adjusJson)) {
                mapParameter.put("channel_callback", "0");
                mapParameter.put("user_channel", "notrecv");
                LogUtils.e(TAG, "GDPRRequestController adjusJson:" + adjusJson + "  user_channel:");
            } else {
                mapParameter.put("channel_callback", "1");
                mapParameter.put("user_channel", CommonDeviceUtil.getAdjustChannelCategory(context));
            }

            // Retrofit turns the map into query parameters. The call is enqueued, so the callbacks
            // below run after this method has returned.
            Call<GDPRResponseEntity> callSetting = request.requestGDPR(mapParameter);
            callSetting.enqueue(new Callback<GDPRResponseEntity>() {
                @Override
                public void onResponse(Call<GDPRResponseEntity> call, Response<GDPRResponseEntity> response) {
                    try {
                        LogUtils.e(TAG, "GDPRRequestController onResponse");
                        // Any status code lands here, errors included. Retrofit leaves body() null
                        // for non-2xx replies, so onSuccess may get a null entity, and callers
                        // must check the code.
                        if (null != response) {
                            int code = response.code();
                            String message = response.message();
                            LogUtils.e(TAG, "GDPRRequestController onResponse code:" + code + "  message:" + message);
                            GDPRResponseEntity entity = response.body();
                            LogUtils.i(TAG, "GDPRRequestController entity:" + entity);
                            if (null != requestCallBack) {
                                LogUtils.i(TAG, "GDPRRequestController onSuccess");
                                requestCallBack.onSuccess(code, entity);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                // Only failures to complete or convert the call arrive here. The message passed on
                // may be null when the throwable has none.
                @Override
                public void onFailure(Call<GDPRResponseEntity> call, Throwable t) {
                    try {
                        LogUtils.e(TAG, "GDPRRequestController onFailure");
                        t.printStackTrace();
                        if (null != requestCallBack) {
                            LogUtils.i(TAG, "GDPRRequestController onFaile");
                            requestCallBack.onFaile(t.getMessage());
                        }
                    } catch (Throwable t2) {
                        t2.printStackTrace();
                    }

                }
            });
        }catch (Throwable t){
            // An exception while building or enqueueing the request is only printed, and the
            // listener gets no callback in that case.
            t.printStackTrace();
        }
    }
}
