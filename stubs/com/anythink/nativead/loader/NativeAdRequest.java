/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): one native ad request, which
 * loads its unit groups one after the other through the placement's loader until one fills, and
 * tells its listener (if it still has one) that the ad loaded or, after the last, why it failed.
 */
package com.anythink.nativead.loader;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.BaseAdManager;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.settings.MapParser;
import com.anythink.nativead.api.ATNativeNetworkListener;

import java.util.List;
import java.util.Map;

final class NativeAdRequest implements BaseAdManager.Request {
    ATNativeNetworkListener listener;
    Map<String, Object> customParams;
    private String placementId;
    private String requestId;
    private List<MapParser.UnitGroupInfo> unitGroups;
    private int index;

    NativeAdRequest(Context context) {
    }

    void startLoad(String placementId, String requestId, MapParser setting, List<MapParser.UnitGroupInfo> unitGroups) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.unitGroups = unitGroups;
        index = 0;
        loadUnitGroup();
    }

    private void loadUnitGroup() {
        BaseAdManager.getManager(placementId).startLoadTask(unitGroups.get(index), new AdRequestInfo(placementId, requestId));
    }

    @Override
    public boolean onUnitGroupFinished(AdError error) {
        if (error != null && ++index < unitGroups.size()) {
            loadUnitGroup();
            return false;
        }
        if (listener != null && error == null) {
            listener.onNativeAdLoaded();
        } else if (listener != null) {
            listener.onNativeAdLoadFail(error);
        }
        return true;
    }
}
