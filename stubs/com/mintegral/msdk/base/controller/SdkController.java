// Stand-in for the com.mintegral SDK's controller (not in the tree): the application context, the
// app id and key the SDK was started with, and the campaigns whose apps are installed.
package com.mintegral.msdk.base.controller;

import android.content.Context;

import com.mintegral.msdk.base.entity.AppInstallRecord;

import java.util.ArrayList;
import java.util.List;

public final class SdkController {
    private static final SdkController INSTANCE = new SdkController();
    private static final List<AppInstallRecord> INSTALLED_RECORDS = new ArrayList<>();
    private Context context;
    private String appId;
    private String appKey;
    private List<Long> installIdList = new ArrayList<>();

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** The SDK's start: the application context and the app's id and key. */
    public void init(Context context, String appId, String appKey) {
        init(context);
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public static List<AppInstallRecord> getInstalledRecords() {
        return INSTALLED_RECORDS;
    }

    public List<Long> getInstallIdList() {
        return installIdList;
    }

    /** Rebuilds the id list that requests send as "install_ids" from the installed records. */
    public void updateInstallList() {
        List<Long> ids = new ArrayList<>();
        synchronized (INSTALLED_RECORDS) {
            for (AppInstallRecord record : INSTALLED_RECORDS) {
                if (!ids.contains(record.getCampaignId())) {
                    ids.add(record.getCampaignId());
                }
            }
        }
        installIdList = ids;
    }
}
