/*
 * Prepares a native adapter's service extras with an auto-play flag and the unit group's request
 * count, then calls the adapter's load inside a task passed to CoreManager's post. Errors thrown
 * by the adapter reach the listener as a failure instead of escaping that task.
 */
package com.anythink.nativead.loader.util;

import android.content.Context;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.utils.CommonUtil;
import com.anythink.core.settings.MapParser;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeListener;

import java.util.Map;

public final class NativeAdRequester {

    /**
     * Holds only a static helper, so it is never instantiated.
     */
    private NativeAdRequester() {
    }

    /**
     * serviceExtras must be mutable. Errors while adding the auto-play flag and request count are
     * ignored, and the adapter is still called.
     */
    public static void loadNativeAd(final Context context, final CustomNativeAdapter adapter, final MapParser unitGroupSetting, final MapParser.UnitGroupInfo unitGroupInfo, final Map<String, Object> serviceExtras, final Map<String, Object> localExtras, final CustomNativeListener listener) {

        try {
            boolean isAutoPlay = false;
            int networkType = CommonUtil.getNetworkType(context);
            // Auto-play is true only when getNetworkType returns -2 and the unit group's auto-play
            // mode is 1; every other combination stores false.
            if (networkType == -2) {
                if (unitGroupSetting.getAutoPlayMode() == 1) {
                    isAutoPlay = true;
                }
            }
            serviceExtras.put(CustomNativeAd.IS_AUTO_PLAY_KEY, isAutoPlay);
            serviceExtras.put(CustomNativeAd.AD_REQUEST_NUM, unitGroupInfo.getRequestNum());
        } catch (Exception e) {
        }


        CoreManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.loadNativeAd(context, listener, serviceExtras, localExtras);

                } catch (Throwable t) {
                    t.printStackTrace();
                    // Any Throwable from the adapter, including errors, becomes error code "2006"
                    // with the throwable's message and is passed to the listener as a failure for
                    // this adapter.
                    listener.onNativeAdFailed(adapter, ErrorCode.getErrorCode("2006", "", t.getMessage()));
                }
            }
        });
    }

}
