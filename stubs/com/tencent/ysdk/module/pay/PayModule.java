package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.util.TextUtil;
import com.tencent.ysdk.module.Module;

/**
 * Stand-in for the billing service behind the "pay" module (not in the tree). No payment can be
 * made here: every purchase or recharge is answered as cancelled and unpaid, on the main thread.
 * Only a test's own call to setPaid(true) makes the next answers paid and delivered.
 */
public class PayModule extends Module {
    private volatile boolean paid = false;

    public PayModule() {
        name = "pay";
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * @param saveValue the amount asked for, "" when the purchase names goods instead
     * @param extendInfo the game's own text, handed back in the result
     */
    public void pay(String zoneId, String saveValue, String extendInfo, final PayListener listener) {
        Logger.info("YSDK_PAY", "pay zone=" + zoneId + " value=" + saveValue + " paid=" + paid);
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.extendInfo = extendInfo == null ? "" : extendInfo;
        if (paid) {
            ret.msg = "paid";
            ret.payState = 0;
            ret.provideState = 0;
            ret.realSaveNum = TextUtil.parseIntOrDefault(saveValue, 0);
        } else {
            ret.msg = "not paid";
            ret.payState = 1;
        }
        if (listener != null) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.OnPayNotify(ret);
                }
            });
        }
    }
}
