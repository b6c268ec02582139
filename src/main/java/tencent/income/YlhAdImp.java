package tencent.income;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import gamelib.GameApi;
import gamelib.api.AdsType;
import gamelib.api.IAdsApi;
import gamelib.api.income.ViewHolder;

import tencent.income.listener.BannerListener;
import tencent.income.listener.InterListener;
import tencent.income.listener.NativeListener;
import tencent.income.listener.VideoWrapper;

/**
 * The channel's ads (com.qq.e): a banner at the bottom of the game's screen, an interstitial, a
 * rewarded video and a native ad at the top, made on the game's activity with the ids of
 * Constants. The native ad is made only when its placement id is set.
 */
public abstract class YlhAdImp implements IAdsApi {
    private static final String Tag = "ylh_ad";
    /** Delay before an ad is loaded again after it was shown. */
    private static final long RELOAD_AFTER_SHOW = 500;

    protected Activity mActivity;
    ViewHolder bannerHolder;
    UnifiedBannerView banner;
    UnifiedInterstitialAD inter;
    VideoWrapper video;
    ViewHolder nativeHolder;
    NativeExpressAD nativeAd;
    NativeExpressADView nativeView;
    final NativeListener nativeListener = new NativeListener();

    /**
     * The channel's own start of its ads, before they are made.
     */
    public abstract void realInit();

    @Override
    public void initAds(Activity activity) {
        // realInit runs before any ad object is made, so the channel's own start comes first.
        realInit();
        mActivity = activity;
        bannerHolder = new ViewHolder(activity, false);
        banner = new UnifiedBannerView(activity, Constants.ad_banner_pos_id, new BannerListener());
        inter = new UnifiedInterstitialAD(activity, Constants.ad_inter_pos_id, new InterListener());
        video = new VideoWrapper(activity, Constants.ad_video_pos_id);
        // When this is null, nativeAd, nativeHolder and nativeView all stay null, and Native is
        // never ready.
        if (Constants.ad_native_pos_id != null) {
            nativeHolder = new ViewHolder(activity, true);
            nativeAd = new NativeExpressAD(activity, Constants.ad_native_pos_id, new NativeExpressADListener() {
                @Override
                public void onADLoaded(NativeExpressADView view) {
                    // This view is the only thing that makes Native ready in isAdReady.
                    nativeView = view;
                    nativeListener.onAdReady();
                }

                @Override
                public void onNoAD(AdError adError) {
                    nativeListener.onAdFailed(adError.getErrorMsg());
                }

                @Override
                public void onADExposure(NativeExpressADView view) {
                    nativeListener.onAdShow();
                }

                @Override
                public void onADClicked(NativeExpressADView view) {
                    nativeListener.onAdClick();
                }

                @Override
                public void onADClosed(NativeExpressADView view) {
                    nativeListener.onAdClosed();
                }
            });
        }
        // Every format is requested once at start, in AdsType order.
        for (AdsType type : AdsType.values()) {
            loadAds(type);
        }
    }

    @Override
    public void loadAds(AdsType type) {
        Log.e(Tag, "loadAds " + type);
        switch (type) {
            case Banner:
                banner.loadAD();
                break;
            case Inter:
                inter.loadAD();
                break;
            case Video:
                video.loadAd();
                break;
            case Native:
                if (nativeAd != null) {
                    // Cleared first, so Native is not ready while its next ad loads.
                    nativeView = null;
                    nativeAd.loadAD();
                }
                break;
        }
    }

    @Override
    public boolean isAdReady(AdsType type) {
        switch (type) {
            case Banner:
                // A banner counts as ready once it is made; its load result is not checked.
                return banner != null;
            case Inter:
                return inter != null && inter.isValid();
            case Video:
                return video != null && video.isAdReady();
            // Native and any later AdsType value land here.
            default:
                return nativeView != null;
        }
    }

    /**
     * Shows the ad when it is ready; a shown interstitial or video is loaded again for the next
     * time, and a native ad loads its next one once it is seen.
     */
    @Override
    public void showAds(AdsType type) {
        Log.e(Tag, "showAds " + type + " ready=" + isAdReady(type));
        // Every case below depends on this guard: nativeHolder is used only when nativeView is
        // set, and that needs the native id.
        if (!isAdReady(type)) {
            return;
        }
        switch (type) {
            case Banner:
                bannerHolder.showBanner(banner);
                break;
            case Inter:
                inter.show();
                // Inter and Video are loaded again after each show. Banner and Native are not
                // reloaded here.
                GameApi.postLoadAds(AdsType.Inter, RELOAD_AFTER_SHOW);
                break;
            case Video:
                video.showAd();
                GameApi.postLoadAds(AdsType.Video, RELOAD_AFTER_SHOW);
                break;
            case Native:
                nativeHolder.showBanner(nativeView);
                break;
        }
    }
}
