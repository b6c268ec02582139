/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the load of one unit group.
 * start() makes the unit group's adapter (by class name) and hands it to startLoadAdapter; the
 * subclass reports through handleAdLoaded (the ads go to AdCacheManager) or handleAdFailed. While
 * it waits, onTick is called every tickInterval millis; after timeout millis (when above 0) the
 * unit group fails. Its end is passed on, on the main thread, to the request it belongs to.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.entity.AdCacheInfo;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.settings.MapParser;

import java.util.List;

public abstract class BaseAdLoadTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeout;
    private final long tickInterval;
    protected final AdRequestInfo mRequestInfo;
    protected final MapParser.UnitGroupInfo mUnitGroupInfo;
    private boolean finished;

    public BaseAdLoadTask(long timeout, long tickInterval, MapParser.UnitGroupInfo unitGroupInfo, AdRequestInfo requestInfo) {
        this.timeout = timeout;
        this.tickInterval = tickInterval;
        this.mUnitGroupInfo = unitGroupInfo;
        this.mRequestInfo = requestInfo;
    }

    protected abstract void startLoadAdapter(Context context, long startTime, BaseAdAdapter adapter);

    public void onTick(long elapsedMillis) {
    }

    public void start() {
        final long startTime = System.currentTimeMillis();
        BaseAdAdapter adapter;
        try {
            adapter = (BaseAdAdapter) Class.forName(mUnitGroupInfo.getAdapterClass()).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            handleAdFailed(startTime, null, ErrorCode.getErrorCode("2002", "", "no adapter " + mUnitGroupInfo.getAdapterClass()));
            return;
        }
        adapter.setTrackingInfo(mRequestInfo);
        if (timeout > 0) {
            tick(startTime, adapter);
        }
        startLoadAdapter(CoreManager.getInstance().getContext(), startTime, adapter);
    }

    private void tick(final long startTime, final BaseAdAdapter adapter) {
        final long elapsed = System.currentTimeMillis() - startTime;
        long wait = Math.min(tickInterval > 0 ? tickInterval : timeout, timeout - elapsed);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                long now = System.currentTimeMillis() - startTime;
                onTick(now);
                if (now >= timeout) {
                    handleAdFailed(startTime, adapter, ErrorCode.getErrorCode("2001", "", "load timeout"));
                } else {
                    tick(startTime, adapter);
                }
            }
        }, Math.max(wait, 0));
    }

    protected void handleAdLoaded(Context context, long startTime, BaseAdAdapter adapter, List<?> ads) {
        if (ads == null || ads.isEmpty()) {
            handleAdFailed(startTime, adapter, ErrorCode.getErrorCode("4001", "", "no fill"));
            return;
        }
        if (!finish()) {
            return;
        }
        for (Object ad : ads) {
            AdCacheManager.getInstance().put(mRequestInfo.getPlacementId(), new AdCacheInfo(ad, adapter));
        }
        report(null);
    }

    protected void handleAdFailed(long startTime, BaseAdAdapter adapter, AdError adError) {
        if (finish()) {
            report(adError);
        }
    }

    private synchronized boolean finish() {
        boolean first = !finished;
        finished = true;
        return first;
    }

    private void report(final AdError error) {
        CoreManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BaseAdManager manager = BaseAdManager.getManager(mRequestInfo.getPlacementId());
                if (manager != null) {
                    manager.finishUnitGroup(mRequestInfo.getRequestId(), error);
                }
            }
        });
    }
}
