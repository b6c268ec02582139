/*
 * Tests of YlhAdImp, the object GameApi.adsApi holds once the main activity has started. They
 * cover banner placement, the interstitial's 10-second retry, the video's 5-second reward and its
 * expiry one second early. They also cover the native ad's reload 500 ms after being shown and its
 * 6-second retry. A load is made to fail by calling initWith with an empty app id, and the retry
 * can succeed once the real Constants.ad_app_id is given back.
 */
package tencent.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.ysdk.YsdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import gamelib.GameApi;
import gamelib.api.AdsType;
import tencent.ChannelTestSupport;
import tencent.TencentApplication;
import tencent.income.listener.VideoWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class YlhAdImpTest {
    private Activity main;
    private YlhAdImp ads;

    @Before
    public void start() {
        // The native position must be set before startMain, since the native ad is expected ready
        // right after start.
        Constants.ad_native_pos_id = "NATIVE_POS";
        main = ChannelTestSupport.startMain();
        ads = (YlhAdImp) GameApi.adsApi;
    }

    @After
    public void restore() {
        Constants.ad_native_pos_id = null;
    }

    @Test
    public void theBannerShowsInItsHolderAndIsSeen() {
        ads.showAds(AdsType.Banner);
        ChannelTestSupport.idle(0);
        // The banner is expected beside its holder under one parent, which sits directly in the
        // decor view.
        assertSame(ads.bannerHolder.getParent(), ads.banner.getParent());
        assertSame(main.getWindow().getDecorView(), ads.bannerHolder.getParent().getParent());
        assertTrue(YsdkTestSupport.logged("ylh_ad_banner", "onADReceive"));
        assertTrue(YsdkTestSupport.logged("ylh_ad_banner", "onADExposure"));
    }

    @Test
    public void anInterstitialWithoutAdLoadsAgainTenSecondsLater() {
        GDTADManager.getInstance().initWith(main, "");
        ads.loadAds(AdsType.Inter);
        ChannelTestSupport.idle(0);
        assertFalse(ads.isAdReady(AdsType.Inter));
        GDTADManager.getInstance().initWith(main, Constants.ad_app_id);
        // The retry runs 10000 ms after the failed load: not ready at 9999 ms, ready one
        // millisecond later.
        ChannelTestSupport.idle(9999);
        assertFalse(ads.isAdReady(AdsType.Inter));
        ChannelTestSupport.idle(1);
        assertTrue(ads.isAdReady(AdsType.Inter));

        ads.showAds(AdsType.Inter);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Showing uses up the ad; the next one is ready 500 ms later.
        assertFalse(ads.isAdReady(AdsType.Inter));
        ChannelTestSupport.idle(500);
        assertTrue(ads.isAdReady(AdsType.Inter));
    }

    @Test
    public void aWatchedVideoRewardsTheGameAndTheNextOneLoads() {
        assertTrue(ads.isAdReady(AdsType.Video));
        ads.showAds(AdsType.Video);
        Dialog video = ShadowDialog.getLatestDialog();
        assertFalse(ads.isAdReady(AdsType.Video));
        // The reward is logged at exactly 5000 ms, and the dialog stays open after it.
        ChannelTestSupport.idle(4999);
        assertFalse(YsdkTestSupport.logged("GameApi", "onRewardAdsSuccess"));
        ChannelTestSupport.idle(1);
        assertTrue(YsdkTestSupport.logged("GameApi", "onRewardAdsSuccess"));
        assertTrue(video.isShowing());
        assertTrue(ads.isAdReady(AdsType.Video));
    }

    @Test
    public void aLoadedVideoExpiresASecondBeforeItsTime() throws Exception {
        // mVideo is private in VideoWrapper, so reflection is needed to read its expire timestamp.
        Field video = VideoWrapper.class.getDeclaredField("mVideo");
        video.setAccessible(true);
        long expire = ((ExpressRewardVideoAD) video.get(ads.video)).getExpireTimestamp();
        // The clock stops 1001 ms before expiry, for example 58999 ms of a 60000 ms lifetime, and
        // the ad is still ready. At 1000 ms before expiry it is not.
        ChannelTestSupport.idle(expire - SystemClock.elapsedRealtime() - 1001);
        assertTrue(ads.isAdReady(AdsType.Video));
        ChannelTestSupport.idle(1);
        assertFalse(ads.isAdReady(AdsType.Video));
    }

    @Test
    public void aSeenNativeAdLoadsTheNextAndAFailedOneRetries() {
        assertTrue(ads.isAdReady(AdsType.Native));
        View shown = ads.nativeView;
        ads.showAds(AdsType.Native);
        ChannelTestSupport.idle(0);
        // Showing moves the loaded native view under the holder's parent; 500 ms later a new view
        // replaces it.
        assertSame(ads.nativeHolder.getParent(), shown.getParent());
        ChannelTestSupport.idle(499);
        assertSame(shown, ads.nativeView);
        ChannelTestSupport.idle(1);
        assertNotNull(ads.nativeView);
        assertFalse(shown == ads.nativeView);

        GDTADManager.getInstance().initWith(main, "");
        ads.loadAds(AdsType.Native);
        ChannelTestSupport.idle(0);
        GDTADManager.getInstance().initWith(main, Constants.ad_app_id);
        // A failed native load retries after 6000 ms, with one onAdFailed log.
        ChannelTestSupport.idle(5999);
        assertFalse(ads.isAdReady(AdsType.Native));
        ChannelTestSupport.idle(1);
        assertTrue(ads.isAdReady(AdsType.Native));
        assertEquals(1, count("ylh_ad_native", "onAdFailed"));
    }

    private static int count(String tag, String text) {
        // The tag can hold other messages, so only those containing text are counted.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }
}
