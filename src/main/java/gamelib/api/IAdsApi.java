package gamelib.api;

import android.app.Activity;

/**
 * The channel's ad implementation: GameApi.initAd makes its ads on the game's activity and
 * GameApi.postLoadAds loads them again; the game shows them.
 */
public interface IAdsApi {
    void initAds(Activity activity);

    void loadAds(AdsType type);

    void showAds(AdsType type);

    /**
     * YlhAdImp.showAds shows nothing unless this returns true.
     */
    boolean isAdReady(AdsType type);
}
