// Stand-in for the com.mintegral SDK's splash load listener (not in the tree).
package com.mintegral.msdk.splash.listener;

import com.mintegral.msdk.base.entity.CampaignEx;

public interface SplashListener {
    void onLoadSuccess(CampaignEx campaign, int requestType);

    void onLoadFailed(String msg, int requestType);
}
