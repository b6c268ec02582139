/*
 * Stand-in for an ad network of the com.anythink ad SDK (not served by the registry): no ad
 * server. Started through the app settings (getInstance().initSDK with the network's parameters),
 * it loads for a unit group whose "unit_id" is not empty the number of native ads asked for (see
 * StandInAds.nativeAd; they name the unit), and calls back on the main thread.
 */
package com.anythink.network.standin;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.StandInAds;
import com.anythink.core.common.base.CoreManager;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StandInNativeAdapter extends CustomNativeAdapter implements ATInitMediation {
    private static final StandInNativeAdapter INSTANCE = new StandInNativeAdapter();
    private static volatile Map<String, Object> initParams;

    public static StandInNativeAdapter getInstance() {
        return INSTANCE;
    }

    /** The parameters the network was started with, or null before. */
    public static Map<String, Object> getInitParams() {
        return initParams;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> params) {
        initParams = params;
    }

    @Override
    public void loadNativeAd(final Context context, final CustomNativeListener listener, final Map<String, Object> serviceExtras, final Map<String, Object> localExtras) {
        CoreManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String unitId = String.valueOf(serviceExtras.getOrDefault("unit_id", ""));
                if (initParams == null) {
                    listener.onNativeAdFailed(StandInNativeAdapter.this, ErrorCode.getErrorCode("2003", "", "network not started"));
                } else if (TextUtils.isEmpty(unitId)) {
                    listener.onNativeAdFailed(StandInNativeAdapter.this, ErrorCode.getErrorCode("4001", "", "no fill: empty unit id"));
                } else {
                    List<CustomNativeAd> ads = new ArrayList<>();
                    for (int i = 0; i < (Integer) serviceExtras.getOrDefault(CustomNativeAd.AD_REQUEST_NUM, 1); i++) {
                        ads.add(StandInAds.nativeAd(context, unitId, localExtras));
                    }
                    listener.onNativeAdLoaded(StandInNativeAdapter.this, ads);
                }
            }
        });
    }
}
