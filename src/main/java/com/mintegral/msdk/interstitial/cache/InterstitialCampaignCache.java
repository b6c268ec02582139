/*
 * Wraps a campaign DAO as a lazily built singleton that saves, queries and deletes campaigns keyed
 * by ad unit id. The DAO is bound once in the constructor from the SDK controller's context. Each
 * public operation catches its own exceptions and prints the stack trace, so callers see a null
 * result or no effect rather than a thrown error. Bulk removal funnels through single-campaign
 * removal.
 */
package com.mintegral.msdk.interstitial.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DatabaseProvider;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.AdLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InterstitialCampaignCache {
    private static final String TAG = InterstitialCampaignCache.class.getName();
    /**
     * Lazily created singleton; the field is volatile, so a thread that skips the synchronized
     * block sees the instance only once it is fully built.
     */
    private static volatile InterstitialCampaignCache instance = null;
    /**
     * Stays null if the context was missing or DAO lookup threw, since only the constructor
     * assigns it. saveCampaign and removeCampaignById check for that before use.
     */
    private CampaignDao campaignCache = null;

    /**
     * Never throws outward, so getInstance always ends up with an instance even when no DAO could
     * be bound.
     */
    private InterstitialCampaignCache() {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context != null) {
                this.campaignCache = CampaignDao.getInstance(DatabaseProvider.getInstance(context));
            } else {
                AdLogger.error(TAG, "InterstitialCamapignCache get Context is null");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static InterstitialCampaignCache getInstance() {
        if (instance == null) {
            try {
                synchronized (InterstitialCampaignCache.class) {
                    if (instance == null) {
                        instance = new InterstitialCampaignCache();
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return instance;
    }

    /**
     * Returns a new ArrayList holding the DAO's results, so the caller can change it without
     * touching the DAO's list. The result is null for an empty unitId, a null DAO result or any
     * exception. campaignNum is passed through with the fixed arguments 0 and 1 as they stand.
     */
    public final List<CampaignEx> queryCampaigns(String unitId, int campaignNum) {
        List<CampaignEx> list = null;

        try {
            if (!TextUtils.isEmpty(unitId)) {
                List<CampaignEx> cacheList = this.campaignCache.queryCampaigns(unitId, campaignNum, 0, 1);
                if (cacheList != null) {
                    list = new ArrayList<>();
                    Iterator<CampaignEx> iterator = cacheList.iterator();

                    while (iterator.hasNext()) {
                        CampaignEx obj = iterator.next();
                        list.add(obj);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    /**
     * Deletes by the campaign's own id together with unitId. A null campaign or an empty unitId
     * does nothing.
     */
    public final void removeCampaign(CampaignEx ex, String unitId) {
        try {
            if (ex != null && !TextUtils.isEmpty(unitId)) {
                this.campaignCache.deleteCampaign(ex.getId(), unitId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each element goes through removeCampaign, which has its own try block, so one failed delete
     * does not stop the rest. For example, a list of three with a null in the middle yields two
     * deletions.
     */
    public final void removeCampaigns(List<CampaignEx> cacheList, String unitId) {
        if (cacheList != null && cacheList.size() > 0 && !TextUtils.isEmpty(unitId)) {
            Iterator<CampaignEx> iterator = cacheList.iterator();

            while (iterator.hasNext()) {
                CampaignEx ex = iterator.next();
                this.removeCampaign(ex, unitId);
            }
        }

    }

    public final void saveCampaign(CampaignEx ex, String unitId) {
        try {
            if (this.campaignCache != null && ex != null && !TextUtils.isEmpty(unitId)) {
                // The third argument is always 0 here.
                this.campaignCache.saveCampaign(ex, unitId, 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only this method is synchronized; an id of 0 is ignored along with an empty unitId.
     */
    public final synchronized void removeCampaignById(long id, String unitId) {
        try {
            if (this.campaignCache != null && id != 0L && !TextUtils.isEmpty(unitId)) {
                this.campaignCache.deleteCampaignById(id, unitId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Unlike the other methods, this one also logs the exception message under TAG.
            AdLogger.error(TAG, e.getMessage());
        }
    }
}
