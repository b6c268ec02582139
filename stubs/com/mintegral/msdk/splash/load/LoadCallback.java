// Stand-in for the com.mintegral SDK's splash response callback (not in the tree): hands the ad
// server's answer back to the SplashLoadManager that asked.
package com.mintegral.msdk.splash.load;

import com.mintegral.msdk.base.common.net.BaseLoadCallback;
import com.mintegral.msdk.base.entity.CampaignUnit;

public class LoadCallback extends BaseLoadCallback {
    private final SplashLoadManager manager;
    private final int requestType;
    private String token;

    /** The request type is given twice by the manager; the first is the one handed back. */
    public LoadCallback(SplashLoadManager manager, int requestType, String token, int loadType) {
        this.manager = manager;
        this.requestType = requestType;
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void onLoadSuccess(CampaignUnit campaignUnit) {
        manager.onCampaignLoaded(campaignUnit, requestType, "", token);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        manager.resetOffset();
        manager.handleLoadError(msg, token, requestType);
    }
}
