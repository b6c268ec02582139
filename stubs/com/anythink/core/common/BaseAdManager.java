/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the loader of one placement
 * (one per placement id). requestAd answers at once when an ad is cached (unless refresh), fails
 * when the settings hold no strategy for the placement, and else has the subclass create a request
 * that tries the strategy's unit groups in order (startLoadTask); each unit group's end is passed
 * to its request, which says when it is done. Callbacks come on the main thread.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.settings.MapParser;
import com.anythink.core.settings.SettingsManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdManager {
    private static final Map<String, BaseAdManager> MANAGERS = new ConcurrentHashMap<>();

    protected final Context mApplicationContext;
    protected final String mPlacementId;
    protected WeakReference<Context> mContextRef;
    protected final Map<String, Request> mRequestMap = new ConcurrentHashMap<>();
    protected Request mCurrentRequest;
    protected BaseAdLoadTask mLoadTask;

    protected BaseAdManager(Context context, String placementId) {
        mApplicationContext = context.getApplicationContext();
        mPlacementId = placementId;
        refreshContext(context);
    }

    public static BaseAdManager getManager(String placementId) {
        return MANAGERS.get(placementId);
    }

    public static void putManager(String placementId, BaseAdManager manager) {
        MANAGERS.put(placementId, manager);
    }

    public void refreshContext(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public abstract void startLoadTask(MapParser.UnitGroupInfo unitGroupInfo, AdRequestInfo requestInfo);

    /** format names the ad format ("0": native); refresh loads even when an ad is cached. */
    public void requestAd(final Context context, String format, final String placementId, boolean refresh, final LoadCallback callback) {
        final boolean cached = !refresh && AdCacheManager.getInstance().getCacheInfo(context, placementId, null) != null;
        final MapParser setting = SettingsManager.getInstance(context).getSetting(placementId);
        CoreManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (cached) {
                    callback.onLoadSuccess();
                } else if (setting == null || setting.getUnitGroups().isEmpty()) {
                    callback.onLoadFailed(ErrorCode.getErrorCode("4002", "", "no strategy for placement " + placementId));
                } else {
                    callback.onCreateRequest(UUID.randomUUID().toString(), setting, setting.getUnitGroups());
                }
            }
        });
    }

    void finishUnitGroup(String requestId, AdError error) {
        Request request = mRequestMap.get(requestId);
        if (request != null && request.onUnitGroupFinished(error)) {
            mRequestMap.remove(requestId);
        }
    }

    public interface LoadCallback {
        void onCreateRequest(String requestId, MapParser setting, List<MapParser.UnitGroupInfo> unitGroups);

        void onLoadSuccess();

        void onLoadFailed(AdError error);
    }

    /** A request's side of its unit groups: told how each ended (error null: loaded); true when it is done. */
    public interface Request {
        boolean onUnitGroupFinished(AdError error);
    }
}
