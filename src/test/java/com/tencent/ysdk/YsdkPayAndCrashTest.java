/*
 * Robolectric tests of payment answers and of the crash hook. The pay test sends four requests
 * through different recharge and buyGoods overloads and expects each to be answered ret 0,
 * payState 1, with nothing saved. It then sets the PayModule's paid flag for one recharge and
 * expects all 60 saved. The crash test calls the default uncaught-exception handler directly and
 * checks that the handler asks the BuglyListener for both extras and logs them.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayModule;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsdkPayAndCrashTest {

    @Before
    public void start() {
        YsdkTestSupport.startSdk();
    }

    @Test
    public void everyPurchaseIsAnsweredUnpaidUntilTheTestPays() {
        List<PayRet> answers = new ArrayList<>();
        YSDKApi.recharge("1", "60", false, null, "recharge-ext", answers::add);
        YSDKApi.buyGoods(false, "1", new PayItem(), "key", null, "goods-ext", "", answers::add);
        YSDKApi.buyGoods("1", "goods", null, "token-ext", answers::add);
        YSDKApi.buyGoods(new PayBuyGoodsPara(), answers::add);
        // Answers are collected in call order, so indices 0 to 2 line up with the extend info of
        // the first three calls.
        YsdkTestSupport.idleMain();

        assertEquals(4, answers.size());
        for (PayRet ret : answers) {
            assertEquals(0, ret.ret);
            assertEquals(1, ret.payState);
            assertEquals(0, ret.realSaveNum);
        }
        assertEquals("recharge-ext", answers.get(0).extendInfo);
        assertEquals("goods-ext", answers.get(1).extendInfo);
        assertEquals("token-ext", answers.get(2).extendInfo);

        PayModule billing = (PayModule) ModuleManager.getInstance().getModule("pay");
        billing.setPaid(true);
        // The paid flag lives on a module shared by the process, so finally resets it even if the
        // recharge throws.
        try {
            YSDKApi.recharge("1", "60", false, null, "paid-ext", answers::add);
            YsdkTestSupport.idleMain();
        } finally {
            billing.setPaid(false);
        }
        PayRet paid = answers.get(4);
        assertEquals(0, paid.payState);
        assertEquals(0, paid.provideState);
        // A paid recharge of "60" is expected to report realSaveNum 60 with both states 0.
        assertEquals(60, paid.realSaveNum);
    }

    @Test
    public void theCrashHookAsksTheListenerForItsData() {
        List<String> asked = new ArrayList<>();
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public byte[] OnCrashExtDataNotify() {
                asked.add("data");
                return new byte[]{1, 2, 3};
            }

            @Override
            public String OnCrashExtMessageNotify() {
                asked.add("message");
                return "level 7";
            }
        });
        Thread crashed = new Thread("game");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        // The thread is never started. The handler is invoked directly on the test thread, so the
        // hook runs synchronously without killing the test process.
        handler.uncaughtException(crashed, new IllegalStateException("boom"));

        assertEquals(2, asked.size());
        // The log line must carry the message and the length of the 3-byte array.
        assertTrue(YsdkTestSupport.logged("YSDK_BUGLY", "ext message: level 7 ext data: 3 bytes"));
    }
}
