/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the loaded ads of each
 * placement, oldest first, in memory.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.entity.AdCacheInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, List<AdCacheInfo>> cache = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String placementId, AdCacheInfo info) {
        cache.computeIfAbsent(placementId, k -> new CopyOnWriteArrayList<>()).add(info);
    }

    /** The placement's oldest cached ad, of the request given (any when null), or null. */
    public AdCacheInfo getCacheInfo(Context context, String placementId, String requestId) {
        List<AdCacheInfo> infos = cache.get(placementId);
        for (AdCacheInfo info : infos == null ? List.<AdCacheInfo>of() : infos) {
            if (requestId == null || requestId.equals(info.getAdapter().getTrackingInfo().getRequestId())) {
                return info;
            }
        }
        return null;
    }
}
