// Stand-in for the com.mintegral SDK's download manager (not in the tree): a unit's campaigns are
// registered per ad type, and their videos (and templates) are fetched one at a time on a worker
// thread into the cache folder, one file per URL.
package com.mintegral.msdk.videocommon.download;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.videocommon.listener.VideoCacheListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mtg-download");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, CampaignDownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, UnitCache> units = new ConcurrentHashMap<>();

    private static final class UnitCache {
        final String unitId;
        final List<CampaignDownloadTask> tasks = new ArrayList<>();
        final VideoCacheListener listener;

        UnitCache(String unitId, VideoCacheListener listener) {
            this.unitId = unitId;
            this.listener = listener;
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private CampaignDownloadTask task(Context context, String url) {
        File dir = new File(context.getCacheDir(), "mintegral/download");
        CampaignDownloadTask task = tasks.get(url);
        if (task == null || !task.getFile().getParentFile().equals(dir)) {
            task = new CampaignDownloadTask(url, new File(dir, CommonMD5.getMD5(url)));
            tasks.put(url, task);
        }
        return task;
    }

    /** Registers the unit's campaigns that have a video, with the listener that hears of each video. */
    public void createUnitCache(Context context, String unitId, List<CampaignEx> campaigns, int adType, VideoCacheListener listener) {
        UnitCache cache = new UnitCache(unitId, listener);
        for (CampaignEx campaign : campaigns) {
            if (campaign != null && !TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
                cache.tasks.add(task(context, campaign.getVideoUrlEncode()));
            }
        }
        units.put(adType + "_" + unitId, cache);
    }

    /** True when the unit has videos of this ad type and all of them are downloaded; bid is taken and not used. */
    public boolean isReady(int adType, String unitId, boolean bid) {
        UnitCache cache = units.get(adType + "_" + unitId);
        if (cache == null || cache.tasks.isEmpty()) {
            return false;
        }
        for (CampaignDownloadTask task : cache.tasks) {
            if (!task.isDone()) {
                return false;
            }
        }
        return true;
    }

    /** Downloads the videos of every ad type of the unit, telling each cache's listener of each one. */
    public void load(String unitId) {
        for (UnitCache cache : units.values()) {
            if (cache.unitId.equals(unitId)) {
                for (CampaignDownloadTask task : cache.tasks) {
                    download(task, cache.listener);
                }
            }
        }
    }

    /** Downloads one URL (a template, for example) into the cache folder. */
    public void download(Context context, String url, VideoCacheListener listener) {
        download(task(context, url), listener);
    }

    private void download(CampaignDownloadTask task, VideoCacheListener listener) {
        executor.execute(() -> {
            boolean done = task.run();
            if (listener == null) {
                return;
            }
            if (done) {
                listener.onVideoLoadSuccess(task.getUrl());
            } else {
                listener.onVideoLoadFail(task.getError(), task.getUrl());
            }
        });
    }

    /** The first downloaded video of the unit for this ad type, or null; bid is taken and not used. */
    public CampaignDownloadTask getTask(int adType, String unitId, boolean bid) {
        UnitCache cache = units.get(adType + "_" + unitId);
        if (cache != null) {
            for (CampaignDownloadTask task : cache.tasks) {
                if (task.isDone()) {
                    return task;
                }
            }
        }
        return null;
    }

    /** The download of this URL, or null when none was started. */
    public CampaignDownloadTask getTaskStatus(String url) {
        return url == null ? null : tasks.get(url);
    }
}
