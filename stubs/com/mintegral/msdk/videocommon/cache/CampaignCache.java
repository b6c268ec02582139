// Stand-in for the com.mintegral SDK's video campaign cache (not in the tree): each unit's last saved
// campaigns, kept in memory for the unit's cache time.
package com.mintegral.msdk.videocommon.cache;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CampaignCache {
    private static final CampaignCache INSTANCE = new CampaignCache();
    private final Map<String, List<CampaignEx>> campaigns = new ConcurrentHashMap<>();
    private final Map<String, Long> savedAt = new ConcurrentHashMap<>();
    private final Map<String, Long> cacheTimes = new ConcurrentHashMap<>();

    public static CampaignCache getInstance() {
        return INSTANCE;
    }

    public void setCacheTime(long millis, String unitId) {
        cacheTimes.put(unitId, millis);
    }

    public void saveCampaigns(String unitId, List<CampaignEx> list) {
        if (unitId != null && list != null) {
            campaigns.put(unitId, new ArrayList<>(list));
            savedAt.put(unitId, System.currentTimeMillis());
        }
    }

    /** At most num (all when num is not above 0) of the unit's campaigns, or null when none are saved or they have expired. */
    public List<CampaignEx> queryCampaigns(String unitId, int num) {
        List<CampaignEx> list = campaigns.get(unitId);
        Long time = cacheTimes.get(unitId);
        if (list == null || (time != null && savedAt.get(unitId) + time < System.currentTimeMillis())) {
            return null;
        }
        return new ArrayList<>(num > 0 && num < list.size() ? list.subList(0, num) : list);
    }
}
