/*
 * Bridges the shared ad-adapter interface to the ad SDK for five uses: interstitials, reward
 * videos, a native banner attached to the activity's content frame, a freely placed native ad, and
 * a full-screen exit dialog that carries a native ad. Each load method replaces the previous SDK
 * object with a new one and gives it an anonymous listener. That listener forwards SDK events to
 * the caller listener stored by the matching set*Listener method, reading the field when each
 * event fires. initAd must run first because it stores the Activity that the interstitial, banner
 * and native code build views and requests with. showNative records the displayed native size and
 * persists it, and loadNative reads it back to size the next request. The reward outcome is
 * assembled from a flag that onReward sets and the close callback reads, possibly after a short
 * delay.
 */
package com.talnenix.upsdkplugin;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerListener;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.talnenix.commonsdk.base.adapter.AbstractADAdapterImpl;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.talnenix.commonsdk.base.listenerImpl.MyRewardListenerImpl;
import com.talnenix.commonsdk.base.utils.CommonUtils;
import com.talnenix.commonsdk.base.utils.DIPUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.ScreenUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;
import com.talnenix.upsdkplugin.base.ContansKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one live SDK object per ad format in the fields below, and every public method
 * catches Throwable so that SDK or view errors are only printed and never reach the caller.
 */
public class UpSDKADAdapter extends AbstractADAdapterImpl {

    public static final String TAG = "UpSDKADAdapter";

    /**
     * Preference key recording that the consent dialog has been shown, so later initAd calls on EU
     * traffic skip it.
     */
    private static final String SP_KEY_SHOW_GDPR = "show_gdpr";

    /**
     * Key in the local-extra map handed to the SDK; every value this class puts under it is an int
     * pixel width.
     */
    public static final String NATIVE_AD_IMAGE_WIDTH = "tt_image_width";//广告图片宽--int

    /**
     * Companion key for the pixel height in the same local-extra map.
     */
    public static final String NATIVE_AD_IMAGE_HEIGHT = "tt_image_height";//广告图片高--int

    /**
     * Preference keys under which showNative stores the last displayed native width and height,
     * read back by loadNative when the in-memory size is 0.
     */
    private static final String SP_NATIVE_WIDTH = "native_width";

    private static final String SP_NATIVE_HEIGHT = "native_height";

    private static final String REWARD_FAILURE = "0";

    private static final String REWARD_SUCCESS = "1";

    /*插屏广告*/
    private ATInterstitial mInterstitialAd;

    /**
     * Set by setInterstitialListener and may stay null; every forwarding call checks it, so events
     * that fire before a listener is set are dropped.
     */
    private MyAdListener mIntersMyAdListener;

    /*激励广告*/
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * Only assigned when the listener given to setRewardListener is a MyRewardListenerImpl; any
     * other implementation leaves this field as it was.
     */
    private MyRewardListenerImpl mMyRewardAdListener;

    /**
     * Event position from the latest showReward, passed along with the reward result when the ad
     * closes.
     */
    private String mRewardEventPosition;

    /*原生广告*/
    private ATNative mUpArpuNative;

    /**
     * View the current free-placed native ad is rendered into; showNative replaces it on each
     * call, and hideNative and destroyNative act on it.
     */
    private ATNativeAdView mUpArpuNativeAdView;

    private MyAdListener mNaitveListener;

    /**
     * The activity's android.R.id.content frame, kept so destroyNative can remove the native view
     * from the same parent it was added to.
     */
    private ViewGroup mNativeRootView;

    /**
     * Renderer built for the size of the latest showNative; after rendering, showNative asks it
     * whether the ad is an express template.
     */
    private UpArpuRender mUpArpuRender;

    /**
     * Inflated exit dialog; while it is non-null and attached, the dialog counts as showing, and
     * showExitAd then closes it instead of opening a new one.
     */
    private View mExitView;

    /**
     * Native ad taken from mExitUpArpuNative once it loads; destroyed when the dialog closes.
     */
    private NativeAd mExitNativeAd;

    /**
     * Container inside the dialog's fl_content that the exit ad is rendered into when its load
     * finishes.
     */
    private ATNativeAdView mExitNativeAdView;

    /**
     * SDK loader for the exit ad; rebuilt on each showExitAd that opens a dialog.
     */
    private ATNative mExitUpArpuNative;

    /**
     * Content frame the exit dialog is added to; kept for removal by showExitAd and
     * destroyExitView.
     */
    private ViewGroup mExitNativeRootView;

    /**
     * Native size in pixels; 0 means unknown. showNative sets it from its arguments, and
     * loadNative fills it from preferences or the screen size when it is 0.
     */
    private int mNativeWidth;

    private int mNativeHeight;

    /**
     * Set only by the SDK's onReward callback. It is cleared when a reward video starts playing
     * and again after the close handler has reported a result.
     */
    private boolean mIsRewardSuccess;

    /**
     * Activity used by the interstitial, banner and native paths; set by initAd and replaced by
     * showExitAd.
     */
    private Activity mActivity;

    /*banner广告*/
    private ATNativeBannerView mNativeBannerView;

    /**
     * True only between the banner's onAdLoaded and the next onAdError or loadBanner call.
     */
    private boolean mIsReadyBanner;

    private MyAdListener mBannerMyAdListener;

    /**
     * Vertical Gravity flag OR-ed with CENTER_HORIZONTAL to place the banner; 0 means unset, and
     * loadBanner turns it into Gravity.BOTTOM.
     */
    private int mNativeBannerPosition;

    /*banner广告放在decorView */
    private ViewGroup mNativeBannerRootView;

    /**
     * Banner height in dp, used when the configured height is missing, not positive or not an
     * integer.
     */
    private static final int DEF_NATIVE_BANNER_HEIGHT = 60;

    /**
     * Becomes false when the last loadNative had no stored size and fell back to the full screen
     * size; showNative then refuses to attach express-template ads.
     */
    private boolean mGetWHSuccess=true;

    /**
     * Only used to post the delayed reward decision. The no-argument Handler constructor binds it
     * to the Looper of the thread that creates the adapter, so posted runnables run on that
     * thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * extend is not read here; the method only stores the activity and handles the one-time
     * consent prompt.
     */
    @Override
    public void initAd(Activity context, String extend) {
        try {

            // Assigned before the consent check so that the activity is stored even when that
            // branch returns early.
            mActivity=context;
            /* GDPR code*/
            boolean euTraffic = ATSDK.isEUTraffic(context);
            if (euTraffic) {
                Log.e(TAG, "UpSDK 是欧盟流量");
                // Defaults to false, so the first init that sees EU traffic shows the dialog.
                boolean showGdpr = SpUtils.getBooleanValueFromSP(context, SP_KEY_SHOW_GDPR, false);
                if (showGdpr) {
                    Log.e(TAG, "UpSDK gdpr已经弹过 return");
                    return;
                }
                // The flag is written only after showGdprAuth returns; if that call throws, it
                // stays false and the next initAd tries again.
                ATSDK.showGdprAuth(context);
                SpUtils.setParam(context, SP_KEY_SHOW_GDPR, true);
            }
            Log.e(TAG, "UpSDK init");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only logs; the interstitial object is created in loadInterstitial from mActivity, not from
     * this context.
     */
    @Override
    public void initInterstitial(Activity context, String interstitialUnitId) {
            LogUtils.e(TAG, "UpSDKADAdapter initInterstitial start interstitialUnitId:" + interstitialUnitId);
    }

    /**
     * An empty unit id returns early and leaves any previously loaded interstitial in place.
     * Otherwise the old instance is destroyed and a new one is built on mActivity, which initAd
     * must already have set.
     */
    @Override
    public void loadInterstitial(String interstitialUnitId) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter loadInterstitial start unitId:" + interstitialUnitId);
            if (StringUtils.isEmpty(interstitialUnitId)) {
                LogUtils.e(TAG, "UpSDKADAdapter loadInterstitial unitid is null return");
                return;
            }
            // Only one interstitial is held; the old one is destroyed before the field is
            // overwritten so it is not left behind.
            if (mInterstitialAd != null) {
                mInterstitialAd.onDestory();
                mInterstitialAd = null;
            }
            mInterstitialAd = new ATInterstitial(mActivity, interstitialUnitId);
            // A show reports both onAdOpened and onShowSuccess, and a video start reports
            // onAdOpened again, so a video interstitial can deliver onAdOpened twice. A video
            // error is reported as onShowFailed rather than as a load failure.
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdLoaded();
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdLoaded");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdFailedToLoad(adError.getDesc());
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdLoadFail:" + adError.printStackTrace());
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onClick("intertitial");
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdClicked");
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdOpened();
                        mIntersMyAdListener.onShowSuccess();
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdShow");
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    if(mIntersMyAdListener!=null){
                        mIntersMyAdListener.onAdClosed();
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdClose");
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdOpened();
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onShowFailed(adError.getDesc());
                    }
                    LogUtils.e(TAG, "UpSDKADAdapter onInterstitialAdVideoError:" + adError.getDesc());
                }
            });

            // Results arrive only through the listener set above; this method itself returns
            // nothing about success.
            mInterstitialAd.load();

            LogUtils.e(TAG, "UpSDKADAdapter loadInterstitial end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns false when no interstitial has been loaded, after destroyInterstitial, or if the SDK
     * call throws.
     */
    @Override
    public boolean isReadyInterstitial() {
        boolean adReady=false;
        try {
            LogUtils.e(TAG, "UpSDKADAdapter isReadyInterstitial start");
            if (mInterstitialAd != null) {
                adReady= mInterstitialAd.isAdReady();
                LogUtils.e(TAG, "UpSDKADAdapter isReadyInterstitial end:" + adReady);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return adReady;
    }

    /**
     * Readiness is not checked here, only that an instance exists; the outcome is reported through
     * the listener's show callbacks.
     */
    @Override
    public void showInterstitial(Activity activity) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter showInterstitial start");
            if (mInterstitialAd == null) {
                Log.e(TAG, "UpSDKADAdapter showInterstitial=null return");
                return;
            }
            mInterstitialAd.show();
            LogUtils.e(TAG, "UpSDKADAdapter showInterstitial end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same as destroyInterstitial, so a new loadInterstitial is needed before the next show.
     */
    @Override
    public void closeInterstitial() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter closeInterstitial");
            destroyInterstitial();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void destroyInterstitial() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter destroyInterstitial");
            // The instance is released and the field cleared, so isReadyInterstitial and
            // showInterstitial find no ad until the next loadInterstitial.
            if (mInterstitialAd != null) {
                mInterstitialAd.onDestory();
                mInterstitialAd = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The field is read when each event fires, so setting the listener before or after
     * loadInterstitial both work.
     */
    @Override
    public void setInterstitialListener(MyAdListener listener) {
        LogUtils.e(TAG, "UpSDKADAdapter setInterstitialListener:" + listener);
        mIntersMyAdListener = listener;
    }

    /**
     * Only the position is stored; the unit id is supplied again to loadBanner, which builds the
     * view.
     */
    @Override
    public void initBanner(Activity activity, String bannerUnitId, int bannerPosition) {
        LogUtils.e(TAG, "UpSDKADAdapter initBanner position:" + bannerPosition + " uniid:" + bannerUnitId);
        mNativeBannerPosition = bannerPosition;
    }

    /**
     * Stores the position for future loads and, when a banner view exists, re-applies gravity to
     * it at once. The cast holds because loadBanner adds the view with FrameLayout.LayoutParams. A
     * value of 0 leaves only CENTER_HORIZONTAL, which a FrameLayout places at the top.
     */
    @Override
    public void setBannerAlign(int bannerPosition) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter setBannerAlign :" + bannerPosition);
            mNativeBannerPosition = bannerPosition;
            if (mNativeBannerView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mNativeBannerView.getLayoutParams());
                layoutParams.gravity = mNativeBannerPosition | Gravity.CENTER_HORIZONTAL;
                mNativeBannerView.setLayoutParams(layoutParams);
                LogUtils.e(TAG, "UpSDKADAdapter setBannerAlign mNativeBannerView setGravity");
            } else {
                LogUtils.e(TAG, "UpSDKADAdapter setBannerAlign mNativeBannerView is null return");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Builds a fresh hidden banner view on mActivity, attaches it to the content frame and starts
     * loading; showBanner makes it visible. The activity argument is not used here.
     */
    @Override
    public void loadBanner(Activity activity, int direction, String unitId, String postionId) {
        try {
            Log.e(TAG, "UpSDKADAdapter nativeBanner loadNativeBanner start :" + unitId);
            // Cleared first, so isReadyBanner reports false while a reload is in flight and also
            // after the empty-id return below.
            mIsReadyBanner = false;
            if (StringUtils.isEmpty(unitId)) {
                LogUtils.e(TAG, "UpSDKADAdapter loadBanner unitid is null return");
                return;
            }

            // Any earlier banner is removed from the content frame before a new one is built, so
            // repeated loads do not stack views.
            mNativeBannerRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (mNativeBannerView != null && mNativeBannerRootView != null) {//先去根布局里移除掉
                if (null != mNativeBannerView.getParent()) {
                    mNativeBannerRootView.removeView(mNativeBannerView);
                }
                mNativeBannerView = null;
            }
            // 高度从基础配置读取，读不到或无效时使用默认值
            int nativeBannerHeight = DEF_NATIVE_BANNER_HEIGHT;
            // For example, a configured "80" gives 80 dp, while "0", "-5" or a missing value keep
            // 60. "50.5" passes the float check but Integer.parseInt throws, and the catch keeps
            // 60.
            String configValue = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_NATIVE_BANNER_HEIGHT);
            if (configValue != null) {
                try {
                    if (!TextUtils.isEmpty(configValue) && Float.parseFloat(configValue) > 0) {
                        nativeBannerHeight = Integer.parseInt(configValue);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            Log.e(TAG, "UpSDKADAdapter nativeBanner loadNativeBanner nativeBannerHeight :" + nativeBannerHeight);
            mNativeBannerView = new ATNativeBannerView(mActivity);
            mNativeBannerView.setUnitId(unitId);
            // Hidden until showBanner, so a finished load never shows the banner on its own.
            mNativeBannerView.setVisibility(View.GONE);
            ATNativeBannerConfig configAuto = new ATNativeBannerConfig();
            // Requests the 320x50 template, while the container below is 320 dp wide and
            // nativeBannerHeight dp tall.
            configAuto.bannerSize = ATNativeBannerSize.BANNER_SIZE_320x50;
            configAuto.isCtaBtnShow = true; // Show CTA button
            configAuto.titleColor = 0xff333333; // Title color configuration (custom)
            configAuto.descColor = 0xff888888; // Description color configuration (custom)
            mNativeBannerView.setBannerConfig(configAuto);
            // The default is written back to the field, so later loads and setBannerAlign keep
            // bottom placement until told otherwise.
            if (mNativeBannerPosition == 0) {//如果没有设置位置 则默认底部
                mNativeBannerPosition = Gravity.BOTTOM;
            }

            // Container size in dp run through DIPUtils.dip2px; the same pixel values are passed
            // to the SDK as local extras below.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DIPUtils.dip2px(mActivity, 320),
                    DIPUtils.dip2px(mActivity, nativeBannerHeight));
            // For example, Gravity.TOP gives TOP | CENTER_HORIZONTAL: the banner is centred across
            // the top of the content frame.
            layoutParams.gravity = mNativeBannerPosition | Gravity.CENTER_HORIZONTAL;
            mNativeBannerRootView.addView(mNativeBannerView, layoutParams);
            // Each auto refresh reports onShowSuccess and each refresh failure reports
            // onShowFailed. onAdShow only logs, because showBanner itself reports the show.
            mNativeBannerView.setAdListener(new ATNativeBannerListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAdLoaded");
                        // The banner gets a white background only once an ad has loaded, so a
                        // failed load adds no visible block.
                        mNativeBannerView.setBackgroundColor(Color.WHITE);
                        if (mBannerMyAdListener != null) {
                            mBannerMyAdListener.onAdLoaded();
                        }
                        // Set after the listener is notified, so isReadyBanner still returns false
                        // if called from inside onAdLoaded.
                        mIsReadyBanner = true;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onAdError(String errorMsg) {
                    LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAdError:" + errorMsg);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onAdFailedToLoad(errorMsg);
                    }
                    mIsReadyBanner = false;
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAdClick");
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onClick("banner");
                    }
                }

                @Override
                public void onAdClose() {
                    LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAdClose");
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onAdClosed();
                    }
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAdShow");
                }

                @Override
                public void onAutoRefresh(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAutoRefresh");
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onShowSuccess();
                    }
                }

                @Override
                public void onAutoRefreshFail(String errorMsg) {
                    LogUtils.e(TAG, "UpSDKADAdapter nativeBanner onAutoRefreshFail:" + errorMsg);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onShowFailed(errorMsg);
                    }
                }
            });
            // Gives the SDK the same pixel width and height as the container so the ad images are
            // sized to it.
            Map<String, Object> localExtra = new HashMap<>();
            localExtra.put(UpSDKADAdapter.NATIVE_AD_IMAGE_WIDTH, DIPUtils.dip2px(mActivity, 320));
            localExtra.put(UpSDKADAdapter.NATIVE_AD_IMAGE_HEIGHT, DIPUtils.dip2px(mActivity, nativeBannerHeight));
            mNativeBannerView.setLocalExtra(localExtra);
            mNativeBannerView.loadAd(null);
            Log.e(TAG, "UpSDKADAdapter nativeBanner loadNativeBanner end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean isReadyBanner() {
        // Reflects only the load callbacks; a hidden or destroyed banner view does not change it.
        LogUtils.e(TAG, "UpSDKADAdapter nativeBanner isReadyBanner:" + mIsReadyBanner);
        return mIsReadyBanner;
    }

    /**
     * Makes the view visible and reports onShowSuccess and onAdOpened right away; it does not
     * check mIsReadyBanner.
     */
    @Override
    public void showBanner() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner showNativeBanner start");
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.VISIBLE);

                if (mBannerMyAdListener != null) {
                    mBannerMyAdListener.onShowSuccess();
                    mBannerMyAdListener.onAdOpened();
                }
                LogUtils.e(TAG, "UpSDKADAdapter nativeBanner showNativeBanner end");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Uses GONE but keeps the view attached and loaded, so a later showBanner can display it again
     * without reloading.
     */
    @Override
    public void hideBanner(Activity activity) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner hideNativeBanner start");
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.GONE);
                LogUtils.e(TAG, "UpSDKADAdapter nativeBanner hideNativeBanner end");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the banner and detaches it. The field is cleared only when the view had a parent and
     * the root is known; otherwise it stays hidden in the field and the next loadBanner handles
     * it.
     */
    @Override
    public void destroyBanner() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter nativeBanner destroyNativeBanner start");
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.GONE);
                if (null != mNativeBannerView.getParent() && mNativeBannerRootView != null) {
                    mNativeBannerRootView.removeView(mNativeBannerView);
                    mNativeBannerView = null;
                    Log.e(TAG, "UpSDKADAdapter nativeBanner destroyNativeBanner end");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBannerListener(MyAdListener listener) {
        LogUtils.e(TAG, "UpSDKADAdapter setBannerListener:" + listener);
        mBannerMyAdListener = listener;
    }

    /**
     * Only logs; the reward object is created in loadReward.
     */
    @Override
    public void initReward(Activity context, String rewardUnitId) {
            LogUtils.e(TAG, "UpSDKADAdapter initReward unitId:" + rewardUnitId);
    }

    /**
     * Unlike the other formats, builds the reward ad on the context argument rather than on
     * mActivity. An empty unit id returns early and keeps any previous ad.
     */
    @Override
    public void loadReward(Activity context, String rewardUnitId) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter loadReward start unitId:" + rewardUnitId);
            if (StringUtils.isEmpty(rewardUnitId)) {
                LogUtils.e(TAG, "UpSDKADAdapter loadReward unitid is null return");
                return;
            }
            if (mRewardVideoAd != null) {
                mRewardVideoAd.onDestory();
                mRewardVideoAd = null;
            }
            mRewardVideoAd = new ATRewardVideoAd(context, rewardUnitId);
            //激励视频监听器
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdLoaded");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedReadyAd();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    // A load failure reaches the caller as onRewardedVideoAdFailedToLoad with the
                    // SDK's error description.
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdFailed error:" + adError.printStackTrace());
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoAdFailedToLoad(adError.getDesc());
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    // Cleared at the start of every play so that a reward from an earlier play
                    // cannot be credited to this one.
                    mIsRewardSuccess = false;
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayStart");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoStarted();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayEnd");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoCompleted();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                    try {
                        if (mMyRewardAdListener != null) {
                            mMyRewardAdListener.onRewardedVideoAdOpenFailed(adError.getDesc());
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                // If onReward already arrived, success is reported at once. Otherwise the decision
                // waits 800 ms for a late onReward. In both paths onRewarded and
                // onRewardedVideoAdClosed receive the same "1" or "0".
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdClosed");
                    try {
                        if (mIsRewardSuccess) {
                            if (mMyRewardAdListener != null) {
                                mMyRewardAdListener.onRewarded("1", mRewardEventPosition);
                                mMyRewardAdListener.onRewardedVideoAdClosed("1");
                                Log.e(TAG, "UpSDK onRewardedVideoAdClosed 激励成功 ");
                                mIsRewardSuccess = false;

                            }
                        } else {
                            //激励回调可能晚于onRewardedVideoAdClosed回调，延迟800ms再判断是否激励成功
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, if onReward fires 300 ms after close, this
                                    // check sees true and reports "1"; if it fires after 900 ms,
                                    // this reports "0".
                                    if (mIsRewardSuccess) {
                                        if (mMyRewardAdListener != null) {
                                            mMyRewardAdListener.onRewarded("1", mRewardEventPosition);
                                            mMyRewardAdListener.onRewardedVideoAdClosed("1");
                                            Log.e(TAG, "UpSDK onRewardedVideoAdClosed 延迟处理激励 激励成功 ");
                                        }
                                    } else {
                                        if (mMyRewardAdListener != null) {
                                            mMyRewardAdListener.onRewarded("0", mRewardEventPosition);
                                            mMyRewardAdListener.onRewardedVideoAdClosed("0");
                                            Log.e(TAG, "UpSDK onRewardedVideoAdClosed 延迟处理激励 激励失败 ");
                                        }
                                    }
                                    // Reset after reporting so that the next show starts from
                                    // false even if no new play-start event arrives.
                                    mIsRewardSuccess = false;

                                }
                            }, 800);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onRewardedVideoAdPlayClicked");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoClickAd();
                    }
                }

                // Only records the reward; the caller hears about it when the ad closes.
                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    LogUtils.e(TAG, "UpSDKADAdapter onReward");
                    mIsRewardSuccess = true;
                }
            });
            mRewardVideoAd.load();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Does nothing when no reward ad has been loaded. The position is stored before show() so the
     * close handler can pass it with the result, and it is also set on the listener.
     */
    @Override
    public void showReward(Activity context, String showRewardEventPosition) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter showReward start   eventPosition:" + showRewardEventPosition);
            if (mRewardVideoAd == null) {
                LogUtils.e(TAG, "UpSDKADAdapter mRewardVideoAd=null return");
                return;
            }
            // 设置事件回调位置，用于外部展示时区分事件
            if (mMyRewardAdListener != null) {
                mMyRewardAdListener.setEventPosition(showRewardEventPosition);
            }
            mRewardEventPosition = showRewardEventPosition;
            mRewardVideoAd.show();
            LogUtils.e(TAG, "UpSDKADAdapter showReward end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void setRewardListener(MyRewardListener listener) {
        LogUtils.e(TAG, "UpSDKADAdapter setRewardListener:" + listener);
        // A listener of another MyRewardListener type is ignored without error, and the previous
        // one stays active.
        if (listener instanceof MyRewardListenerImpl) {
            mMyRewardAdListener = (MyRewardListenerImpl) listener;
        }
    }

    /**
     * Reports the readiness of the ad object from the latest loadReward; false when none exists.
     */
    @Override
    public boolean isReady(String rewardUnitId) {
        LogUtils.e(TAG, "UpSDKADAdapter reward isReady start");
        boolean adReady = false;
        if (mRewardVideoAd != null) {
            adReady = mRewardVideoAd.isAdReady();
            LogUtils.e(TAG, "UpSDKADAdapter reward isReady end:" + adReady);
        }
        return adReady;
    }

    @Override
    public void onDestory() {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter onDestory start");
            // The interstitial and the reward ad are released and their fields cleared.
            if (mInterstitialAd != null) {
                mInterstitialAd.onDestory();
                mInterstitialAd = null;
            }
            if (mRewardVideoAd != null) {
                mRewardVideoAd.onDestory();
                mRewardVideoAd = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only logs; loadNative creates the SDK loader on mActivity.
     */
    @Override
    public void initNative(Activity context, String nativeUnitId) {
        LogUtils.e(TAG, "UpSDKADAdapter initNative start:" + nativeUnitId);
    }

    /**
     * Builds a new native loader and requests an ad sized from the first source that gives a
     * non-zero size: the fields, then preferences, then the full screen. For example, stored
     * 600x300 requests 600x300 with mGetWHSuccess true. Width 600 with height 0 from both sources
     * replaces both with the screen size, for example 1080x2340, and sets the flag to false.
     */
    @Override
    public void loadNative(String nativeUnitId) {
        try {
            LogUtils.e(TAG, "UpSDKADAdapter loadNative start unitId:" + nativeUnitId);
            // Load results are forwarded to mNaitveListener; the loaded ad is fetched later by
            // showNative and isReadyNative through getNativeAd.
            mUpArpuNative = new ATNative(mActivity, nativeUnitId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    try {
                        LogUtils.e(TAG, "UpSDKADAdapter loadNative onNativeAdLoaded");
                        if (mNaitveListener != null) {
                            mNaitveListener.onAdLoaded();
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtils.e(TAG, "UpSDKADAdapter loadNative onNativeAdLoadFail:" + adError.printStackTrace());
                    if (mNaitveListener != null) {
                        mNaitveListener.onAdFailedToLoad(adError.getDesc());
                    }
                }
            });

            Map<String, Object> localMap = new HashMap<>();
            if (mNativeWidth == 0) {
                mNativeWidth = SpUtils.getIntValueFromSP(mActivity, SP_NATIVE_WIDTH);
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 宽为0 从sp里取宽度:" + mNativeWidth);
            }
            if (mNativeHeight == 0) {
                mNativeHeight = SpUtils.getIntValueFromSP(mActivity, SP_NATIVE_HEIGHT);
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 高为0 从sp里取高度:" + mNativeHeight);
            }
            if (mNativeWidth == 0 || mNativeHeight == 0) {
                mGetWHSuccess=false;
                mNativeWidth = ScreenUtils.getScreenWidth(mActivity);
                mNativeHeight =ScreenUtils.getScreenHeight(mActivity);
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 宽高为0 设置屏幕宽高为该宽高 mNativeWidth:"+ mNativeWidth +"  mNativeHeight:"+ mNativeHeight);
            }else {
                mGetWHSuccess=true;
                LogUtils.e(TAG, "UpSDKADAdapter loadNative 宽高不为0 mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);
            }
            localMap.put(NATIVE_AD_IMAGE_WIDTH, mNativeWidth);
            localMap.put(NATIVE_AD_IMAGE_HEIGHT, mNativeHeight);
            LogUtils.e(TAG, "UpSDKADAdapter loadNative mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);
            mUpArpuNative.setLocalExtra(localMap);

            // Starts the request; the callbacks above report its outcome.
            mUpArpuNative.makeAdRequest(null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The four values are used directly as pixels: x and y become the left and top margins, and
     * width and height the view size, each truncated by an int cast (12.7 becomes 12). Needs a
     * completed loadNative; without a loaded ad it returns before rendering.
     */
    @Override
    public void showNative(float x, float y, float width, float height) {
        try {
            Log.e(TAG, "UpSDKADAdapter showNative start leftRadio:" + x + " topRadio:" + y + " widthRatio:" + width + " heightRadio:" + height);
            // The previous native view is detached before a new one is created, so only one stays
            // in the content frame.
            mNativeRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (mNativeRootView != null && mUpArpuNativeAdView != null) {//先去根布局里移除掉
                if (null != mUpArpuNativeAdView.getParent()) {
                    mNativeRootView.removeView(mUpArpuNativeAdView);
                }
                mUpArpuNativeAdView = null;
            }
            mUpArpuNativeAdView = new ATNativeAdView(mActivity);
            // Returns null when nothing has loaded; isReadyNative uses the same check.
            NativeAd nativeAd = mUpArpuNative.getNativeAd();
            if (nativeAd == null) {
                LogUtils.e(TAG, "UpSDKADAdapter loadNative mNativeAd is null this placement no cache! return");
                return;
            }
            // An impression reports onAdOpened then onShowSuccess, and a click reports
            // onClick("native"); video events are only logged.
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    //Native ad show
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdImpressed");
                    if (mNaitveListener != null) {
                        mNaitveListener.onAdOpened();
                        mNaitveListener.onShowSuccess();
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    //Native ad clicked
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdClicked");
                    if (mNaitveListener != null) {
                        mNaitveListener.onClick("native");
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    //Native ad started playing
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    //Native ad video end
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    //Native ad video progress
                    LogUtils.e(TAG, "UpSDKADAdapter showNative onAdVideoProgress");
                }
            });
            // The screen sizes are only logged and do not affect placement.
            int screenWidth = ScreenUtils.getScreenWidth(mActivity);
            int screenHeight = ScreenUtils.getScreenAllHeight(mActivity);
            int adWidth = (int) width;
            int adHeight = (int) height;
            int topMargin = (int) y;
            int leftMargin = (int) x;
            // The displayed size is kept in memory and, when positive, persisted. A later
            // loadNative, including one on a new adapter whose fields are 0, then requests images
            // at this size.
            mNativeWidth = adWidth;
            mNativeHeight = adHeight;
            Log.e(TAG, "UpSDKADAdapter showNative adWidth:" + adWidth + "  adHeight:" + adHeight + "  screenWidth:" + screenWidth + "  screenAllHeight:" + screenHeight + "  topMargin:" + topMargin + "  leftMargin:" + leftMargin);
            if (mNativeWidth>0) {
                SpUtils.setParam(mActivity, SP_NATIVE_WIDTH, mNativeWidth);
            }
            if (mNativeHeight>0) {
                SpUtils.setParam(mActivity, SP_NATIVE_HEIGHT, mNativeHeight);
            }
            // The renderer is built for the target size before renderAdView and prepare, which
            // draw the ad into the view and wire up its interaction.
            mUpArpuRender = new UpArpuRender(mActivity, adWidth, adHeight);
            nativeAd.renderAdView(mUpArpuNativeAdView, mUpArpuRender);
            nativeAd.prepare(mUpArpuNativeAdView);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            boolean nativeExpress = mUpArpuRender.isNativeExpress();
            LogUtils.e(TAG, "UpSDKADAdapter showNative 是否头条个性模板:" + nativeExpress);
            // Example: the first load with no stored size requested screen-sized images, so an
            // express template rendered here is not attached. The size has just been stored,
            // though, so the next loadNative sets mGetWHSuccess back to true.
            if (nativeExpress&&!mGetWHSuccess) {
                LogUtils.e(TAG, "UpSDKADAdapter showNative return 因为前一次load宽高不对 并且是头条个性模板");
                return;
            }
            // Placed at the given margins inside the content frame, on top of the existing
            // content.
            mNativeRootView.addView(mUpArpuNativeAdView, layoutParams);

            Log.e(TAG, "UPSDK showNative success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the view attached and its area reserved; destroyNative is what detaches it.
     */
    @Override
    public void hideNative() {
        try {
            Log.e(TAG, "UpSDKADAdapter hideNative start");
            if (mUpArpuNativeAdView != null) {
                mUpArpuNativeAdView.setVisibility(View.INVISIBLE);
                Log.e(TAG, "UpSDKADAdapter hideNative end");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * True when the loader from the latest loadNative holds a loaded ad; false before any load or
     * if the SDK call throws.
     */
    @Override
    public boolean isReadyNative() {
        try {
            Log.e(TAG, "UpSDKADAdapter isReadyNative start");
            if (mUpArpuNative != null && mUpArpuNative.getNativeAd() != null) {
                Log.e(TAG, "UpSDKADAdapter isReadyNative end true");
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Log.e(TAG, "UpSDKADAdapter isReadyNative end false");
        return false;
    }

    /**
     * Detaches and drops the native view, then destroys the loaded ad held by the loader; the
     * loader itself is kept.
     */
    @Override
    public void destroyNative() {
        try {
            Log.e(TAG, "UpSDKADAdapter destroyNative start");
            if (mUpArpuNativeAdView != null) {
                mUpArpuNativeAdView.setVisibility(View.GONE);
                if (null != mUpArpuNativeAdView.getParent() && mNativeRootView != null) {
                    mNativeRootView.removeView(mUpArpuNativeAdView);
                }
                mUpArpuNativeAdView = null;
                Log.e(TAG, "UpSDKADAdapter destroyNative end");
            }
            if (mUpArpuNative != null && mUpArpuNative.getNativeAd() != null) {
                mUpArpuNative.getNativeAd().destory();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Read when each native event fires, so it can be set before or after loadNative.
     */
    @Override
    public void setNativeListener(MyAdListener listener) {
        Log.e(TAG, "UpSDKADAdapter setNativeListener");
        mNaitveListener = listener;
    }

    /**
     * Toggles the exit dialog. If it is showing, this closes it and destroys its ad. Otherwise it
     * validates the ids, starts an ad request, inflates the dialog and adds it full screen. The ad
     * is rendered into the dialog's container when the load finishes.
     */
    public void showExitAd(Activity activity, String appID, String talnenixUnitID) {
        try {
            // A second call while the dialog is attached closes it instead of opening another one.
            if (mExitView != null && mExitView.getParent() != null && mExitNativeRootView != null) {
                mExitNativeRootView.removeView(mExitView);
                mExitView = null;
                if (mExitNativeAd != null) {
                    mExitNativeAd.destory();
                }
                Log.e(TAG, "UpSDKADAdapter 当前在显示退出窗口,按返回键退出窗口");
                return;
            }
            // Replaces the shared activity, so later banner, interstitial and native calls also
            // use this one.
            mActivity= activity;
            Log.e(TAG, "UpSDKADAdapter showExitAd start unitid:" + talnenixUnitID + "  appId:" + appID + "  talnenixUnitID:" + talnenixUnitID);
            // A fresh listener is made for each exit dialog and tagged "native_exit" so its events
            // are reported apart from the regular native slot, under the talnenix exit unit name.
            MyAdListenerImpl exitAdListener = new MyAdListenerImpl(activity, TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UNIT_EXIT_SETTING_NAME), "native_exit", null);
            // Both ids must be non-empty; appID is otherwise not used. A failure is reported
            // through the exit listener's onShowFailed before any request is made.
            if (TextUtils.isEmpty(talnenixUnitID) || TextUtils.isEmpty(appID)) {
                Log.e(TAG, "UpSDKADAdapter showExitAd id为空 return");
                exitAdListener.onShowFailed("id 为空");
                return;
            }
            // On load, the ad is taken from this loader and its impressions and clicks are
            // reported under "native_exit". It is then rendered with ExitUpArpuRender into
            // mExitNativeAdView, which this method assigns after starting the request.
            mExitUpArpuNative = new ATNative(activity, talnenixUnitID, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    try {
                        Log.e(TAG, "UpSDKADAdapter showExitAd onNativeAdLoaded");
                        exitAdListener.onAdLoaded();
                        mExitNativeAd = mExitUpArpuNative.getNativeAd();
                        if (mExitNativeAd == null) {
                            Log.e(TAG, "UpSDKADAdapter showExitAd nativeAd is null return");
                            return;
                        }
                        mExitNativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                                if (exitAdListener != null) {
                                    exitAdListener.onShowSuccess();
                                    exitAdListener.onAdOpened();
                                }
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                                if (exitAdListener != null) {
                                    exitAdListener.onClick("native_exit");
                                }
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView view) {
                                //Native ad started playing

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView view) {
                                //Native ad video end
                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                                //Native ad video progress
                            }
                        });
                        ExitUpArpuRender exitUpArpuRender = new ExitUpArpuRender(activity);

                        mExitNativeAd.renderAdView(mExitNativeAdView, exitUpArpuRender);
                        mExitNativeAd.prepare(mExitNativeAdView);
                        Log.e(TAG, "UpSDKADAdapter showExitAd show success");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.e(TAG, "UpSDKADAdapter showExitAd onNativeAdLoadFail:" + adError.printStackTrace());
                    if (exitAdListener != null) {
                        exitAdListener.onAdFailedToLoad(adError.getDesc());
                    }
                }
            });
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            Log.e(TAG, "UpSDKADAdapter showExitAd screenHeight:" + screenHeight);
            int adContentWidth;
            int adContentHeight;
            // In landscape the ad area is 350 dp wide and half the screen height tall, for example
            // 540 px on a 1080 px high screen. In portrait it is the screen width minus 60 dp, and
            // 30% of the height: 702 px for 2340.
            int orientation = activity.getResources().getConfiguration().orientation; //获取屏幕方向
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                adContentWidth = DIPUtils.dip2px(activity, 350);
                adContentHeight = (int) (screenHeight * 0.5);
                Log.e(TAG, "UpSDKADAdapter showExitAd 横屏时广告区域宽度:" + adContentWidth + "  adContentHeight:" + adContentHeight);
            } else {
                adContentWidth = ScreenUtils.getScreenWidth(activity) - DIPUtils.dip2px(activity, 60);
                adContentHeight = (int) (screenHeight * 0.3);
                Log.e(TAG, "UpSDKADAdapter showExitAd 竖屏时广告区域宽度:" + adContentHeight + "  adContentWidth: " + adContentWidth);
            }
            // The SDK receives the same pixel size the container is given below, so the ad images
            // match the dialog's ad area.
            Map<String, Object> localMap = new HashMap<>();
            localMap.put(NATIVE_AD_IMAGE_WIDTH, adContentWidth);
            localMap.put(NATIVE_AD_IMAGE_HEIGHT, adContentHeight);
            mExitUpArpuNative.setLocalExtra(localMap);
            mExitUpArpuNative.makeAdRequest(null);

            // Created on every open; the load callback renders into whichever instance this field
            // holds when it runs.
            mExitNativeAdView = new ATNativeAdView(activity);

            mExitNativeRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Drops any leftover dialog reference; the toggle at the top already handled the case
            // where it was attached.
            if (mExitNativeRootView != null && mExitView != null) {//先去根布局里移除掉
                if (null != mExitView.getParent()) {
                    mExitNativeRootView.removeView(mExitView);
                }
                mExitView = null;
            }

            // Both layouts must contain fl_content, whose parent is a LinearLayout because its
            // params are cast below, as well as tv_gameName, tv_exit and tv_continue.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                mExitView = View.inflate(activity, R.layout.exit_layout_land, null);
                Log.e(TAG, "UpSDKADAdapter 加载横屏布局");
            } else {
                mExitView = View.inflate(activity, R.layout.exit_layout_port, null);
                Log.e(TAG, "UpSDKADAdapter 加载竖屏布局");
            }
            FrameLayout flAdContent = mExitView.findViewById(R.id.fl_content);
            TextView tvGameName = mExitView.findViewById(R.id.tv_gameName);
            String appNameValue = CommonUtils.getAppName(activity);
            Log.e(TAG, "UPSDK showExitAd appName:" + appNameValue);
            // With no app name, the text from the layout is kept.
            if (appNameValue != null && !TextUtils.isEmpty(appNameValue)) {
                tvGameName.setText(appNameValue);
            }
            // The ad container is added at the computed size, and fl_content is resized to match
            // so the dialog wraps the ad exactly.
            flAdContent.addView(mExitNativeAdView, adContentWidth, adContentHeight);
            LinearLayout.LayoutParams lpContent = (LinearLayout.LayoutParams) flAdContent.getLayoutParams();
            lpContent.height = adContentHeight;
            lpContent.width = adContentWidth;
            flAdContent.setLayoutParams(lpContent);
            Log.e(TAG, "UpSDKADAdapter lpContent adContentWidth :" + adContentWidth + "  adContentHeight:" + adContentHeight);

            TextView tvExit = mExitView.findViewById(R.id.tv_exit);
            // Exit tears down the dialog and its ad first, then asks CommonUtils to exit the app.
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "exit======");
                    destroyExitView();
                    CommonUtils.exitApp(activity);
                }
            });
            TextView tvContinue = mExitView.findViewById(R.id.tv_continue);
            // Continue only closes the dialog and destroys its ad; the game stays on screen.
            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "continue======");
                    destroyExitView();
                }
            });


            // Added last and at match_parent, so it covers the whole content frame and sits above
            // any banner or native view already there.
            mExitNativeRootView.addView(mExitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Log.e(TAG, "UPSDK showExitAd end");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Detaches the dialog when it is attached and destroys any held exit ad. Each check is
     * independent, so calling it with nothing shown is harmless.
     */
    public void destroyExitView() {
        try {
            Log.e(TAG, "UpSDKADAdapter destroyExitView start");
            if (mExitView != null && mExitView.getParent() != null && mExitNativeRootView != null) {
                mExitNativeRootView.removeView(mExitView);
                mExitView = null;
                Log.e(TAG, "UpSDKADAdapter destroyExitView end");
            }
            if (mExitNativeAd != null) {
                mExitNativeAd.destory();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
