// Stand-in for the com.mintegral SDK's parameter helper (not in the tree).
package com.mintegral.msdk.base.common.net.params;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.utils.CommonMD5;

public final class ParamsHelper {

    /** Adds the field; a null value is sent empty, and nothing is added without params or key. */
    public static void put(RequestParams params, String key, String value) {
        if (params != null && key != null) {
            params.add(key, value);
        }
    }

    /** The fields an ad request starts with: the app, the unit, the app's signature and the ad type. */
    public static RequestParams adRequest(String unitId, int adType) {
        SdkController sdk = SdkController.getInstance();
        RequestParams params = new RequestParams();
        put(params, "app_id", sdk.getAppId());
        put(params, "unit_id", unitId);
        put(params, "sign", CommonMD5.getMD5(sdk.getAppId() + sdk.getAppKey()));
        put(params, "ad_type", String.valueOf(adType));
        return params;
    }
}
