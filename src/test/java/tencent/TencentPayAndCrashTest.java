/*
 * With the main activity started, a purchase through the YSDK pay module must toast its outcome.
 * The module's setPaid switches that outcome from cancelled to paid. A crash passed to the default
 * handler must log that the game gave no extra message or data.
 */
package tencent;

import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.YsdkTestSupport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.pay.PayModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class TencentPayAndCrashTest {

    @Before
    public void start() {
        ChannelTestSupport.startMain();
    }

    @Test
    public void aPurchaseIsToastedByItsPayState() {
        YSDKApi.buyGoods("1", "goods", null, "coins", new TencentApi());
        ChannelTestSupport.idle(0);
        // With the pay module unpaid, buyGoods is expected to end as a cancel.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("用户取消支付："));

        PayModule billing = (PayModule) ModuleManager.getInstance().getModule("pay");
        billing.setPaid(true);
        // setPaid(false) sits in finally, so a failing recharge still leaves the module unpaid.
        try {
            YSDKApi.recharge("1", "60", false, null, "coins", new TencentApi());
            ChannelTestSupport.idle(0);
        } finally {
            billing.setPaid(false);
        }
        // The toast carries the amount passed to recharge, 60, and the business type "coins".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("用户支付成功，支付金额60;"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("业务类型：coins"));
    }

    @Test
    public void theCrashModuleAsksTheGameForNoExtras() {
        // The default handler is called directly on a made-up thread, so no real crash occurs.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("game"), new IllegalStateException("boom"));
        assertTrue(YsdkTestSupport.logged("YSDK_BUGLY", "ext message: null ext data: 0 bytes"));
    }
}
