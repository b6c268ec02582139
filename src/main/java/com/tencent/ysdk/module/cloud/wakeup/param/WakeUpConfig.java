/*
 * Holds the inputs of a wake-up decision and evaluates them in needWakeUp: the switch, the
 * installed app, its minimum version, and then the optional state provider. Values are set only
 * through the constructor, and wakeUpCount is returned as is without taking part in the decision.
 */
package com.tencent.ysdk.module.cloud.wakeup.param;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtil;

/**
 * 唤醒参数配置，主要是参数的传递
 */
public class WakeUpConfig {
    private boolean enabled;
    private int wakeUpLimit;
    private int wakeUpCount;
    private long minVersionCode;
    private PackageInfo myAppInfo;
    private StateProvider stateProvider;

    public WakeUpConfig(boolean enabled, int wakeUpLimit, int wakeUpCount, long minVersionCode, PackageInfo myAppInfo,
            StateProvider stateProvider) {
        this.enabled = enabled;
        this.wakeUpLimit = wakeUpLimit;
        this.wakeUpCount = wakeUpCount;
        this.minVersionCode = minVersionCode;
        this.myAppInfo = myAppInfo;
        this.stateProvider = stateProvider;
    }

    /**
     * 当前的状态值
     * @return int
     */
    public int getStateValue() {
        if (stateProvider == null) {
            // if no prov,the value is 0
            return 0;
        }
        return stateProvider.getStateValue();
    }

    /**
     * @return 唤醒次数
     */
    public int getWakeUpCount() {
        return wakeUpCount;
    }

    /**
     * 判断是否需要唤醒
     * @return 是否需要唤醒
     */
    public boolean needWakeUp() {
        Logger.log("YSDK WakeUp parameter", "needWakeUp");
        String msg = "";
        if (!enabled) {
            // switch closed
            msg = "wakeup switch close";
        } else if (myAppInfo == null){
            // if app not install
            msg = "my app not install";
        } else {
            long versionCode = 0;
            // getLongVersionCode exists from API 28 (P) onward; older systems only have the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = myAppInfo.getLongVersionCode();
            } else {
                versionCode = myAppInfo.versionCode;
            }
            // Example: versionCode 120 with minVersionCode 150 logs the gap and returns false,
            // while 150 or more goes on to the provider checks.
            if (versionCode < minVersionCode) {
                //  if version low
                msg = "my app version " + versionCode + " , min version " + minVersionCode;
            } else {
                // With no provider there is no limit to check, so the answer is true.
                if (stateProvider == null) {
                    return true;
                }

                // A non-empty state string wins over the count. Otherwise a value of 2 with a
                // limit of 3 gives true, and a value of 3 gives false.
                if (!StringUtil.isEmpty(stateProvider.getState())) {
                    //true if state is not empty
                    return true;
                }

                //true if value is below limit
                return stateProvider.getStateValue() < wakeUpLimit;
            }
        }
        // Only the three rejecting branches reach this log, because every accepting branch returns
        // earlier.
        Logger.log("YSDK WakeUp parameter", msg);

        return false;
    }
}
