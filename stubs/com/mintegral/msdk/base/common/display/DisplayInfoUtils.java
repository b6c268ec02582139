// Stand-in for the com.mintegral SDK's display info (not in the tree): the screen a request is for.
package com.mintegral.msdk.base.common.display;

import android.content.Context;
import android.util.DisplayMetrics;

import com.mintegral.msdk.base.controller.SdkController;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisplayInfoUtils {

    /** JSON of the ad kind, the unit and the screen's size in pixels and density; "" without a context. */
    public static String getDisplayInfo(String unitId, String kind) {
        Context context = SdkController.getInstance().getContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            return new JSONObject().put("type", kind).put("unit_id", unitId).put("w", metrics.widthPixels)
                    .put("h", metrics.heightPixels).put("density", metrics.density).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
