/*
 * Decides whether an ad for a unit may be shown now. It uses a unit configuration taken from the
 * server settings or the built-in defaults, a per-unit show counter and a per-unit last show time,
 * both kept in preferences. showAdByStrategy reads the show time and increments the counter, but
 * in this class only updateAdShowTime writes the show time, so the interval rules depend on
 * callers recording each shown ad. Both keys use the unit ID alone, and adType appears only in log
 * output.
 */
package com.talnenix.commonsdk.base.show;

import android.content.Context;
import android.util.Log;

import com.talnenix.commonsdk.base.setting.SettingConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

public class ShowADController {
    private static final String TAG = "ShowADController";

    /**
     * Failure reasons passed to onShowFail; "0" is used only when an exception reaches the outer
     * catch.
     */
    public static final String SHOW_FAILURE_REASON_OTHER = "0";
    public static final String SHOW_FAILURE_REASON_ADORDER_CLOSE = "1";
    public static final String SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE = "2";
    public static final String SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL = "3";
    /**
     * Success reasons passed to onShowSuccess: "1" when the maximum interval has passed, "0" when
     * the order string allowed the show.
     */
    public static final String SHOW_SUCCESS_REASON_OTHER = "0";
    public static final String SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL = "1";

    /**
     * Checks run in order: unit status, minimum interval, maximum interval, then the order string.
     * A closed status or a too-short interval returns false without touching the counter. Every
     * later path increments the counter first, so it also counts shows allowed by the maximum
     * interval.
     */
    public boolean showAdByStrategy(Context context, String adType, String talnenixUnitID, ShowAdListenerImpl showAdListener) {
        try {
            LogUtils.e(TAG, "============ShowADController 进来了 adtype" + adType);
            long minTimeInterval = 0;
            long maxTimeInterval = 0;
            // These defaults apply when no unit matches the ID: zero intervals, an open status and
            // the open order value, so the decision falls to the order string check.
            String status = SettingConstans.SETTING_UNIT_STATUS_OPEN;
            String adOrder = SettingConstans.SETTING_ADORDER_OPEN;
            SettingEntity.UnitBean unitBean = null;
            SettingController settingController = SettingController.getInstance();
            if (SettingController.getInstance().mIsUserServerID) {
                // 需要从服务器获取配置
                SettingEntity jsonSetting = settingController.getServerAppSetting(context);
                unitBean = settingController.getUnitBean(jsonSetting, talnenixUnitID);
                LogUtils.e(TAG, "============ShowADController 获取服务端的unitBean adtype" + adType);
            } else {
                // 需要获取内置的默认值
                SettingEntity def_json_setting = settingController.getDefSetting();
                unitBean = settingController.getUnitBean(def_json_setting, talnenixUnitID);
                LogUtils.e(TAG, "============ShowADController 获取默认的unitBean adtype" + adType);
            }
            if (unitBean != null) {
                // The parsed interval values are compared directly with a millisecond difference
                // below.
                maxTimeInterval = StringUtils.strParseLong(unitBean.getMaxTimeInterval());
                minTimeInterval = StringUtils.strParseLong(unitBean.getMinTimeInterval());
                status = unitBean.getStatus();
                adOrder = unitBean.getAdOrder();
            }
            long preShowTime = getAdPreShowTime(context, adType, talnenixUnitID);

            LogUtils.e(TAG, "============ShowADController unitStatus:" + status + " mIsUserServerID:" + settingController.mIsUserServerID + "  adType:" + adType);
            if (!SettingConstans.SETTING_UNIT_STATUS_OPEN.equals(status)) {
                LogUtils.e(TAG, "ShowADController 广告位开关关闭 返回false 不显示广告 unitStatus:" + status + " adType:" + adType);
                if (showAdListener != null) {
                    showAdListener.onShowFail(SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE);
                }
                return false;
            }

            long curTime = System.currentTimeMillis();
            long intervalTime = curTime - preShowTime;

            // Example with min 30000 and max 600000: an interval of 10000 fails with reason "3",
            // 200000 moves on to the order string, and 700000 succeeds with reason "1". A max of 0
            // or less disables the maximum check.
            LogUtils.e(TAG, "ShowADController adOrder:" + adOrder + "  maxTimeInterval: " + maxTimeInterval + "  minTimeInterval: " + minTimeInterval + "  preShowTime:" + preShowTime + " curTime:" + curTime + "  intervalTime:" + intervalTime);
            // 时间间隔大于配置的限制
            if (intervalTime >= minTimeInterval) {
                upadteAdOrderNum(context, adType, talnenixUnitID);
                int adorderNum = getAdOrderNum(context, adType, talnenixUnitID);
                LogUtils.i(TAG, "ShowADController 展示间隔时间大于等于minTimeInterval adorderNum:" + adorderNum);
                if (intervalTime >= maxTimeInterval && maxTimeInterval > 0) {
                    LogUtils.e(TAG, "ShowADController 展示间隔时间大于等于maxTimeInterval 并且maxTimeInterval>0 返回true 直接显示广告");
                    if (showAdListener != null) {
                        showAdListener.onShowSuccess(SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL);
                    }
                    return true;//把maxTimeInterval=0的情况归入maxTimeInterval<=0的情况
                } else {
                    LogUtils.i(TAG, "ShowADController 展示间隔时间小于maxTimeInterval 或者maxTimeInterval<=0");
                    if (StringUtils.isEmpty(adOrder)) {
                        LogUtils.e(TAG, "ShowADController adOrder值为空 不显示广告 返回false adOrder:" + adOrder);
                        if (showAdListener != null) {
                            showAdListener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                        }
                        return false;
                    } else {
                        // adOrder长度
                        int aoLen = adOrder.length();
                        // The counter, already incremented, walks the order string cyclically and
                        // 1-based. For a string of length 3, counts 1, 2, 3 and 4 select positions
                        // 1, 2, 3 and 1, because a remainder of 0 means the last position.
                        int index = adorderNum % aoLen;
                        if (index == 0) {// 此时为最后一位
                            LogUtils.i(TAG, "ShowADController index=0 index的值取adorder长度:" + adOrder.length());
                            index = adOrder.length();
                        }
                        // A negative counter gives a negative index, so charAt throws and the
                        // outer catch returns false with reason "0".
                        char c = adOrder.charAt(index - 1);
                        Log.i(TAG, "ShowADController adorderNum:" + adorderNum + "======取第" + index + " 位的adorder " + "  adorder中取值:" + c);
                        // Only a character equal to SETTING_ADORDER_OPEN allows the show; any
                        // other character counts as closed.
                        if (SettingConstans.SETTING_ADORDER_OPEN.equals(String.valueOf(c))) {
                            LogUtils.e(TAG, "ShowADController adorder 为1 return true 显示广告");
                            if (showAdListener != null) {
                                showAdListener.onShowSuccess(SHOW_SUCCESS_REASON_OTHER);
                            }
                            return true;
                        } else {
                            LogUtils.e(TAG, "ShowADController adorder 为0 return false 不显示广告");
                            if (showAdListener != null) {
                                showAdListener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                            }
                            return false;
                        }
                    }
                }
            } else {
                LogUtils.e(TAG, "ShowADController 展示间隔时间小于minTimeInterval 直接返回false 不展示广告");
                if (showAdListener != null) {
                    showAdListener.onShowFail(SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL);
                }
                return false;
            }
        } catch (Throwable e) {
            // Any exception ends here with reason "0" and false, including one thrown by a
            // listener callback or by the settings lookup.
            e.printStackTrace();

            if (showAdListener != null) {
                showAdListener.onShowFail(SHOW_FAILURE_REASON_OTHER);
            }
            LogUtils.e(TAG, "ShowADController 最后return false");
            return false;
        }
    }

    /**
     * Reads the count, adds one and writes it back under unit_show_count plus the unit ID; an
     * exception is printed and leaves the stored count as it was.
     */
    public static void upadteAdOrderNum(Context context, String adType, String talnenixUnitID) {
        try {
            int adorderNum = SpUtils.getIntValueFromSP(context, "unit_show_count" + talnenixUnitID);
            adorderNum++;
            SpUtils.setParam(context, "unit_show_count" + talnenixUnitID, adorderNum);
            LogUtils.i(TAG, "ShowADController upadteAdOrderNum   存储adorderNum:" + adorderNum + "  adType:" + adType + "  talnenixUnitID:" + talnenixUnitID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored count for the unit, or 0 when reading throws.
     */
    public static int getAdOrderNum(Context context, String adType, String talnenixUnitID) {
        int adorderNum = 0;
        try {
            adorderNum = SpUtils.getIntValueFromSP(context, "unit_show_count" + talnenixUnitID);
            LogUtils.i(TAG, "ShowADController getAdOrderNum banner:  获取adorderNum:" + adorderNum);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adorderNum;
    }

    /**
     * Stores the current epoch milliseconds as the unit's last show time; this is the only write
     * to the key that getAdPreShowTime reads.
     */
    public static void updateAdShowTime(Context context, String adType, String unitID) {
        try {
            LogUtils.i(TAG, "ShowADController updateAdShowTime adType:" + adType + "  unitID:" + unitID);
            SpUtils.setParam(context, "unit_pre_show_time" + unitID, System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the unit's last show time in milliseconds, or 0 when reading throws.
     */
    public static long getAdPreShowTime(Context context, String adType, String talnenixUnitID) {
        long preShowTime = 0;
        try {
            preShowTime = SpUtils.getLongValueFromSP(context, "unit_pre_show_time" + talnenixUnitID);
            LogUtils.i(TAG, "ShowADController getAdPreShowTime preShowTime:" + preShowTime + "  adType:" + adType + "  talnenixUnitID:" + talnenixUnitID);
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return preShowTime;
    }
}
