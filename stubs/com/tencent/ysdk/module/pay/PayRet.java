package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * Stand-in for the payment result (not in the tree). payState: 0 paid, -1 unknown, 1 cancelled,
 * 2 failed; provideState 0 once the goods are delivered.
 */
public class PayRet extends BaseRet {
    public int payState = -1;
    public int realSaveNum = 0;
    public int payChannel = 0;
    public int provideState = -1;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet : \n" + super.toString() + "payState : " + payState + "\nrealSaveNum : " + realSaveNum
                + "\npayChannel : " + payChannel + "\nprovideState : " + provideState + "\nextendInfo : "
                + extendInfo + "\n";
    }
}
