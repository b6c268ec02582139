package com.tencent.ysdk.module.ad;

import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's ad manager (not in the tree). The only ad here is the splash ad the cloud
 * settings may name, as the object "splash_ad": id, source, pic_url (its image) and jump_url (the
 * page a tap opens). init shows it over the current activity once the activity is up.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init() {
        Logger.info("YSDK_AD", "init");
        final JSONObject ad = splashAd();
        if (ad.optString("id", "").length() > 0) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new SplashAdView(ad.optString("id"), ad.optString("source", "")).show();
                }
            });
        }
    }

    private JSONObject splashAd() {
        return ConfigManager.getInstance().getSection("splash_ad");
    }

    /** The image of the ad with this id, "" for an unknown ad. */
    String getImageUrl(String adId) {
        JSONObject ad = splashAd();
        return adId != null && adId.equals(ad.optString("id")) ? ad.optString("pic_url", "") : "";
    }

    /** The page the ad with this id opens, "" for none. */
    String getJumpUrl(String adId) {
        JSONObject ad = splashAd();
        return adId != null && adId.equals(ad.optString("id")) ? ad.optString("jump_url", "") : "";
    }
}
