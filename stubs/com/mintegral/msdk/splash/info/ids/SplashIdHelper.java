// Stand-in for the com.mintegral SDK's splash id lists (not in the tree): the ids a splash request
// sends, as JSON arrays or "".
package com.mintegral.msdk.splash.info.ids;

import android.content.Context;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.db.InstalledCampaignDao;
import com.mintegral.msdk.base.db.TtcIdDao;

import org.json.JSONArray;

import java.util.List;

public final class SplashIdHelper {

    public static String getTtcIds(Context context, String unitId) {
        return TtcIdDao.getInstance(DatabaseProvider.getInstance(context)).getTtcIds(unitId);
    }

    /** The campaigns with a frequency record. */
    public static String getExcludeIds(Context context, String unitId) {
        JSONArray ids = new JSONArray();
        for (long id : InstalledCampaignDao.getInstance(DatabaseProvider.getInstance(context)).getCampaignIds()) {
            ids.put(id);
        }
        return ids.length() > 0 ? ids.toString() : "";
    }

    public static String getInstallIds() {
        List<Long> list = SdkController.getInstance().getInstallIdList();
        return list == null || list.isEmpty() ? "" : new JSONArray(list).toString();
    }
}
