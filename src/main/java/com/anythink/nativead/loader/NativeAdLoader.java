/*
 * Native-ad manager for one placement. It builds a NativeAdRequest per request id that
 * BaseAdManager creates, and starts an AdLoadTask for each unit group it is asked to load. It
 * hands the caller's custom params from loadAd through to every task and adapter, forwards overall
 * success or failure to the caller's listener, and returns cached native ads with their tracking
 * info attached.
 */
package com.anythink.nativead.loader;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdCacheManager;
import com.anythink.core.common.BaseAdManager;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.settings.MapParser;
import com.anythink.core.settings.SettingsManager;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativeOpenSetting;
import com.anythink.nativead.unitgroup.BaseNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.List;
import java.util.Map;

public class NativeAdLoader extends BaseAdManager {
    public static final String TAG = NativeAdLoader.class.getSimpleName();
    Map<String, Object> customParams;

    /**
     * One loader per unit id is kept in BaseAdManager's registry. A missing entry, or one of
     * another manager type, is replaced, and the latest context is applied on each call.
     */
    public static NativeAdLoader getInstance(Context context, String unitId) {
        BaseAdManager manager = BaseAdManager.getManager(unitId);
        if (!(manager != null && manager instanceof NativeAdLoader)) {
            manager = new NativeAdLoader(context, unitId);
            BaseAdManager.putManager(unitId, manager);
        }
        manager.refreshContext(context);
        return (NativeAdLoader) manager;
    }

    private NativeAdLoader(Context context, String unitId) {
        super(context, unitId);
    }

    /**
     * Returns the cached entry only when it holds a BaseNativeAd from a CustomNativeAdapter, after
     * copying the adapter's tracking info onto the ad. Any other entry, or none, yields null.
     */
    public final AdCacheInfo getCachedAd() {
        AdCacheInfo detail = AdCacheManager.getInstance().getCacheInfo(mApplicationContext, mPlacementId, null);
        if (detail != null && (detail.getAdObject() instanceof BaseNativeAd) && (detail.getAdapter() instanceof CustomNativeAdapter))
        {
            BaseNativeAd nativeAd = (BaseNativeAd) detail.getAdObject();
            nativeAd.setTrackingInfo(detail.getAdapter().getTrackingInfo());
        } else {
            detail = null;
        }

        return detail;
    }

    public final void loadAd(Map<String, Object> localMap, final ATNativeNetworkListener listener) {
        // Kept in a field because startLoadTask reads it later for each unit group. A later loadAd
        // call replaces the map that tasks started afterwards receive.
        customParams = localMap;
        requestAd(mApplicationContext, "0", mPlacementId, false, new BaseAdManager.LoadCallback() {
            @Override
            public final void onCreateRequest(String id, MapParser unitSettings, List<MapParser.UnitGroupInfo> unitLevels) {
                NativeAdRequest request = new NativeAdRequest(mContextRef.get());
                request.listener = listener;
                request.customParams = customParams;
                request.startLoad(mPlacementId, id, unitSettings, unitLevels);
                // The previous current request keeps running, but its listener is cleared, so only
                // the newest request reports to a listener.
                mRequestMap.put(id, request);
                if (mCurrentRequest != null) {
                    ((NativeAdRequest) mCurrentRequest).listener = null;
                }
                mCurrentRequest = request;
            }
            @Override
            public void onLoadSuccess() {
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(AdError err) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(err);
                }
            }
        });
    }

    @Override
    public final void startLoadTask(MapParser.UnitGroupInfo unitGroupInfo, AdRequestInfo localRequest) {
        // The unit group's timeout serves as both the timeout and the tick interval.
        mLoadTask = new AdLoadTask(unitGroupInfo.getTimeout(), unitGroupInfo.getTimeout(), unitGroupInfo, localRequest);
        ((AdLoadTask) mLoadTask).customParams = customParams;
        mLoadTask.start();
    }

    public final void applyAutoRefreshSetting(ATNativeOpenSetting openSetting, String myOfferPlacementId) {
        // Settings are read for the given placement id, not this loader's. When none exist,
        // openSetting is left unchanged; otherwise auto refresh is on only when the flag is
        // exactly 1.
        MapParser myOfferSetting = SettingsManager.getInstance(mApplicationContext).getSetting(myOfferPlacementId);
        if (myOfferSetting != null) {
            openSetting.isAutoRefresh = (myOfferSetting.getAutoRefresh() == 1);
            openSetting.autoRefreshTime = myOfferSetting.getAutoRefreshTime();
        }
    }

}
