// Stand-in for the com.mintegral SDK's video-feeds state (not in the tree): the paging offset per
// unit, the largest offset per unit, the expiry times and the session id of the last answer.
package com.mintegral.msdk.videofeeds.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoFeedsCache {
    public static Map<String, Long> expireMap = new ConcurrentHashMap<>();
    public static Map<String, Integer> maxOffsetMap = new ConcurrentHashMap<>();
    public static String sessionId;
    private static final Map<String, Integer> OFFSETS = new ConcurrentHashMap<>();

    public static int getOffset(String unitId) {
        Integer offset = OFFSETS.get(unitId);
        return offset == null ? 0 : offset;
    }

    public static void setOffset(String unitId, int offset) {
        OFFSETS.put(unitId, offset);
    }
}
