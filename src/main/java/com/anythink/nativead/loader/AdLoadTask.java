/*
 * Drives the load of one native ad unit group. When the base task calls startLoadAdapter with an
 * adapter, it hands that adapter to NativeAdRequester along with the placement's settings, service
 * extras built for the unit group and the caller's custom params. It then routes the listener's
 * loaded or failed result back to the base class's handleAdLoaded or handleAdFailed, together with
 * the start time it was given.
 */
package com.anythink.nativead.loader;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.BaseAdLoadTask;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.settings.MapParser;
import com.anythink.core.settings.SettingsManager;
import com.anythink.nativead.loader.util.NativeAdRequester;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeListener;

import java.util.List;
import java.util.Map;

public final class AdLoadTask extends BaseAdLoadTask {

    /**
     * Caller-supplied extras. NativeAdLoader.startLoadTask assigns them directly before start, and
     * they are forwarded to the adapter as its local extras, so they may be null.
     */
    Map<String, Object> customParams;

    public AdLoadTask(long timeout, long tickInterval, MapParser.UnitGroupInfo unitInfo, AdRequestInfo requestInfo) {
        super(timeout, tickInterval, unitInfo, requestInfo);
    }

    private void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    @Override
    protected final void startLoadAdapter(final Context context, final long startTime, BaseAdAdapter adapter) {
        final Context appContext = context.getApplicationContext();
        NativeAdRequester.loadNativeAd(context, (CustomNativeAdapter) adapter, SettingsManager.getInstance(appContext).getSetting(mRequestInfo.getPlacementId()), mUnitGroupInfo, MapParser.buildServiceExtras(mRequestInfo != null ? mRequestInfo.getPlacementId() : "", mUnitGroupInfo, ""), customParams, new CustomNativeListener() {
            @Override
            public void onNativeAdLoaded(CustomNativeAdapter adapter, List<CustomNativeAd> ads) {
                handleAdLoaded(appContext, startTime, adapter, ads);
            }

            @Override
            public void onNativeAdFailed(CustomNativeAdapter adapter, AdError adError) {
                handleAdFailed(startTime, adapter, adError);
            }
        });
    }

    /**
     * Tick callbacks are ignored, so this task does no work per tick.
     */
    @Override
    public final void onTick(long ms) {
    }
}
