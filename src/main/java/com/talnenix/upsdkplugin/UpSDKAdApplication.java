/*
 * Initializes the ad SDK. onMyCreate chooses the app ID and key from server-delivered settings
 * when SettingController's mIsUserServerID flag is set, and from local defaults otherwise, then
 * builds the targeting map and calls ATSDK.init. initToponSegment fills that map with the device
 * ID, either the server segments or a fixed cohort fallback, and one entry per install category,
 * then passes it to ATSDK.initCustomMap. Both methods catch every Throwable, so a failure only
 * prints a stack trace.
 */
package com.talnenix.upsdkplugin;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SegmentCategoryUtils;

import java.util.HashMap;
import java.util.List;

/**
 * desc 广告application相关 TopOn相关初始化
 */
public class UpSDKAdApplication {
    public final static String TAG = "UpSDKAdApplication";

    public void onMyCreate(Application application) {
        try {
            LogUtils.e(TAG, "UpSDKAdApplication onMyCreate start");
            SettingController settingController = SettingController.getInstance();

            String appId;
            String appKey;
            // If either branch yields a null app bean, reading its ID throws; the catch then skips
            // ATSDK.init entirely and the SDK stays uninitialized.
            if (settingController.mIsUserServerID) {
                //使用服务端下发的appID和appkey
                SettingEntity serverAppSetting = settingController.getServerAppSetting(application);
                SettingEntity.AppBean appBean = settingController.getAppBean(serverAppSetting);
                appId = appBean.getAppID();
                appKey = appBean.getAppKey();

                LogUtils.i(TAG, "UpSDKAdApplication onMyCreate SettingController 用的服务端下发的appid和appkey");
            } else {
                SettingEntity defSetting = settingController.getDefSetting();
                SettingEntity.AppBean appBean = settingController.getAppBean(defSetting);
                appId = appBean.getAppID();
                appKey = appBean.getAppKey();
                LogUtils.i(TAG, "UpSDKAdApplication onMyCreate SettingController 用本地默认的appid和appkey");
            }

            ATSDK.setNetworkLogDebug(false);
            LogUtils.i(TAG, "UpSDKAdApplication onMyCreate 开始初始化 appId:" + appId + " version:" + ATSDK.getSDKVersionName());
            // The custom map is registered before ATSDK.init, and initToponSegment catches its own
            // failures, so init still runs even when building the map fails.
            initToponSegment(application);
            ATSDK.init(application, appId, appKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initToponSegment(Application application) {
        try {
            LogUtils.i(TAG, "===========UpSDKAdApplication initToponSegment start");
            SettingController settingController = SettingController.getInstance();

            String deviceId = CommonDeviceUtil.getJPID(application);
            // Later puts overwrite earlier ones: a server segment keyed JPID replaces the device
            // ID, and an install category with the same key as a segment replaces that segment's
            // value with "1".
            HashMap<String, Object> customMaps = new HashMap<>();
            customMaps.put("JPID", deviceId);

            SettingEntity serverAppSetting = settingController.getServerAppSetting(application);
            if (serverAppSetting != null) {
                //走服务端segment逻辑
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment setting不为空 走服务端segment逻辑");
                List<SettingEntity.Segment> segments = settingController.getSegmentList(application);
                // Segments come from getSegmentList, not from the setting checked above; a null or
                // empty list adds nothing beyond JPID and the install categories.
                if (segments != null && segments.size() > 0) {
                    for (SettingEntity.Segment segment : segments) {
                        String key = segment.getKey();
                        String value = segment.getValue();
                        LogUtils.i(TAG, "UpSDKAdApplication initToponSegment segment key:" + key + " value:" + value);
                        customMaps.put(key, value);
                    }
                }
            } else {
                //走本地segment逻辑
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment setting为空 走segment本地逻辑 传cohort_id");
                customMaps.put("cohort_id", "setting_timeout_default");
            }

            //安装映射表分层和segment解耦
            //获取服务端的映射表
            List<SettingEntity.InstallSchemeBean> spInstallList = settingController.getInstallScheme(settingController.getSPSetting(application));
            // The install scheme is read from the SP setting, separately from the server setting
            // checked for segments, so the two fallbacks are chosen independently.
            List<String> installPlans;
            if (spInstallList != null && spInstallList.size() > 0) {
                //说明获取到了缓存
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment 用服务端下发的安装映射表分类");
                installPlans = SegmentCategoryUtils.getInstallCategory(application, spInstallList);
            } else {
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment 用本地的安装映射表分类");
                //获取本地的安装方案
                List<SettingEntity.InstallSchemeBean> localInstallSchemeList = SegmentCategoryUtils.getLocalInstallSchemeList();
                installPlans = SegmentCategoryUtils.getInstallCategory(application, localInstallSchemeList);
            }

            // Each category becomes its own key with value "1"; for example, segments {a: x} and
            // categories p1, p2 give {JPID: id, a: x, p1: 1, p2: 1}. A null category list throws
            // here, and the catch skips initCustomMap.
            for (String plan : installPlans) {
                customMaps.put(plan, "1");
                //instalcategory可能返回的数量>1
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment 给topon传 安装分类:" + plan);
            }

            LogUtils.i(TAG, "=============UpSDKAdApplication initToponSegment end customMap:" + customMaps);
            ATSDK.initCustomMap(customMaps);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
