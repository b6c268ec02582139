// Stand-in for the com.mintegral SDK's package helpers (not in the tree): whether a campaign's app
// is installed, and the two campaign flags that still allow an installed app's campaign.
package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mintegral.msdk.base.entity.CampaignEx;

public final class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRetargeting(CampaignEx campaign) {
        return campaign != null && campaign.getRetargetOffer() == 1;
    }

    public static boolean isReinstallAllowed(CampaignEx campaign) {
        return campaign != null && campaign.getReinstall() == 1;
    }
}
