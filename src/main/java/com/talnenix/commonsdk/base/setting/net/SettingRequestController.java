/*
 * Builds one settings request from device, app and stored preference values and sends it
 * asynchronously through a Retrofit service created from the shared RetrofitController instance.
 * The caller learns the outcome only through ISettingRequestListener. onFaile is called when no
 * Retrofit instance is available or the transport fails, and onSuccess receives the HTTP code and
 * decoded body of any reply. printLog is a separate helper that writes a received SettingEntity,
 * its apps and its units to the log.
 */
package com.talnenix.commonsdk.base.setting.net;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingRequestController {
    private static final String TAG = "SettingRequestController";

    /**
     * Returns at once, and the result arrives later through requestCallBack, which may be null.
     * When Retrofit is unavailable, onFaile runs synchronously on the calling thread before the
     * method returns. If anything throws while the parameters are built or the call is enqueued,
     * the outer catch prints and swallows it, and the listener is then never called.
     */
    public static void requestSetting(final Context context, final String reqID, final ISettingRequestListener requestCallBack) {
        try {
            LogUtils.e(TAG, "SettingRequestController request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            if (retrofit == null) {
                LogUtils.e(TAG, "SettingRequestController retrofit is null return");

                if (requestCallBack != null) {
                    LogUtils.i(TAG, "SettingRequestController onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }
            // The proxy's requestSetting turns the parameter map into query parameters of the
            // batch GET.
            final ISettingRetrofit request = retrofit.create(ISettingRetrofit.class);

            Map<String, String> mapParamet = new HashMap<>();
            // Seconds since the epoch as a decimal string: the millisecond long is divided before
            // concatenation, so 12345678 ms becomes "12345".
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            String appName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_NAME);
            // The token is derived from the same timestamp, app name and platform values that are
            // sent as the timestamp, appName and platform parameters, so changing one without the
            // others makes them disagree.
            String token = CommonDeviceUtil.getToken(timeStamp, appName, "android");
            mapParamet.put("install_scheme_hash", CommonDeviceUtil.getInstallHash(context));
            mapParamet.put("category", "all");
            mapParamet.put("reqId", reqID);
            mapParamet.put("sdk_version", BaseConstans.SDK_VERSION);
            mapParamet.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            mapParamet.put("api_version", BaseConstans.API_VERSION);
            mapParamet.put("timestamp", timeStamp);
            mapParamet.put("token", token);
            mapParamet.put("session", CommonDeviceUtil.getSessionID());
            mapParamet.put("appName", appName);
            mapParamet.put("platform", "android");
            // This class only reads this key and never writes it; the stored value is sent as
            // returned.
            String updateTime = SpUtils.getStrValueFromSP(context, "setting_request_update_time"); // 以后每次更新都需要传
            mapParamet.put("updateTime", updateTime);
            mapParamet.put("devids", CommonDeviceUtil.getDevids(context));
            mapParamet.put("osVersion", CommonDeviceUtil.getOsVersion());
            mapParamet.put("appVersion", CommonDeviceUtil.getAppVersionName(context));
            mapParamet.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(context));
            mapParamet.put("brand", CommonDeviceUtil.getPhoneBrand());
            mapParamet.put("model", CommonDeviceUtil.getModel());
            mapParamet.put("packageName", CommonDeviceUtil.getPackageName(context));
            mapParamet.put("networkType", CommonDeviceUtil.getNetworkType(context));
            mapParamet.put("language", CommonDeviceUtil.getLanguage(context));
            mapParamet.put("timeZone", CommonDeviceUtil.getmTimeZone());
            mapParamet.put("channel", CommonDeviceUtil.getChannel(context));
            mapParamet.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(context));
            // When StringUtils.isEmpty reports the stored value as empty, "0" is sent instead, so
            // user_type always carries a value.
            String userType = SpUtils.getStrValueFromSP(context, "setting_request_user_type");
            if (StringUtils.isEmpty(userType)) {
                userType = "0";
            }
            mapParamet.put("user_type", userType); // 0 or 1 默认值是0
            mapParamet.put("install_ts", (CommonDeviceUtil.getAppInstallTime(context)) + "");
            // The stored callback JSON is sent as adjustTrack either way. Its emptiness also sets
            // the other two fields: empty gives channel_callback "0" and user_channel "notrecv",
            // and non-empty gives "1" and the category from CommonDeviceUtil.
            String adjusJson=SpUtils.getStrValueFromSP(context, "adjust_callback_json");
            mapParamet.put("adjustTrack", adjusJson);
            if(StringUtils.isEmpty(adjusJson)) {
                mapParamet.put("channel_callback", "0");
                mapParamet.put("user_channel","notrecv");
                LogUtils.e(TAG, "SettingRequestController adjusJson:"+adjusJson+"  user_channel:");
            }else{
                mapParamet.put("channel_callback", "1");
                mapParamet.put("user_channel", CommonDeviceUtil.getAdjustChannelCategory(context));
            }


            Call<SettingEntity> call = request.requestSetting(mapParamet);

            call.enqueue(new Callback<SettingEntity>() {
                // Retrofit calls onResponse for any HTTP reply, including error statuses, whose
                // body() is null. So onSuccess can receive a non-2xx code with a null entity, and
                // the listener must check both.
                @Override
                public void onResponse(Call<SettingEntity> call, Response<SettingEntity> response) {
                    try {
                        LogUtils.e(TAG, "SettingRequestController onResponse");

                        if (response != null) {
                            int code = response.code(); //请求返回码
                            String message = response.message();
                            LogUtils.e(TAG, "SettingRequestController onResponse code:" + code + "  message:" + message);

                            SettingEntity entity = response.body();
                            LogUtils.i(TAG, "SettingRequestController entity:" + entity);

                            if (requestCallBack != null) {
                                LogUtils.i(TAG, "SettingRequestController onSuccess");
                                requestCallBack.onSuccess(code, entity);
                            }
                        }
                    } catch (Throwable e) {
                        // Exceptions thrown by the listener's onSuccess are caught and printed
                        // here instead of escaping into Retrofit's callback delivery.
                        e.printStackTrace();
                    }
                }

                // onFailure covers calls that produced no usable reply, such as network errors or
                // a body that could not be converted; the message passed to onFaile can be null,
                // since Throwable.getMessage may return null.
                @Override
                public void onFailure(Call<SettingEntity> call, Throwable t) {
                    try {
                        LogUtils.e(TAG, "SettingRequestController onFailure");
                        t.printStackTrace();
                        if (requestCallBack != null) {
                            LogUtils.i(TAG, "SettingRequestController onFaile");
                            requestCallBack.onFaile(t.getMessage());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the status, the update time and every app and unit entry; a null entity logs nothing.
     * The app and unit lists are iterated without their own null check, and any exception is
     * caught and ends the remaining output.
     */
    public static void printLog(SettingEntity entity) {
        if (entity != null) {
            try {
                int status = entity.getStatus();
                LogUtils.e(TAG, "===========SettingRequestController print status:" + status);

                SettingEntity.DetailBean detail = entity.getDetail();
                if (detail != null) {
                    LogUtils.e(TAG, "SettingRequestController updatetime:" + detail.getUpdateTime());
                    if (detail.getSetting() != null) {

                        List<SettingEntity.AppBean> appBeanList = detail.getSetting().getApp();
                        for (SettingEntity.AppBean appBean : appBeanList) {
                            // the app secret is masked so it never reaches the log
                            LogUtils.e(TAG, "SettingRequestController appBean appid:" + appBean.getAppID() + "  appkey:" + appBean.getAppKey() + "  appsecret:" + (StringUtils.isEmpty(appBean.getAppSecret()) ? "" : "***") + "  cacheTimeS:" + appBean.getCacheTimeS() + "  requestTimeoutMs:" + appBean.getRequestTimeoutMs() + "  name:" + appBean.getName());
                        }

                        // Units are logged after all apps, one line each with order string,
                        // interval bounds, status, ID and name.
                        List<SettingEntity.UnitBean> unitBeanList = detail.getSetting().getUnit();
                        for (SettingEntity.UnitBean unitBean : unitBeanList) {
                            LogUtils.e(TAG, "unitBean adOrder: " + unitBean.getAdOrder() + "  maxTimeInterval:" + unitBean.getMaxTimeInterval() + "  minTimeInterval:" + unitBean.getMinTimeInterval() + "  status:" + unitBean.getStatus() + "  unitID:" + unitBean.getUnitID() + "  name:" + unitBean.getName());
                        }
                    } else {
                        LogUtils.e(TAG, "SettingRequestController detail.getSetting() is null");
                    }
                } else {
                    LogUtils.e(TAG, "SettingRequestController detail is null");
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
