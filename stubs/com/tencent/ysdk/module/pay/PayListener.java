package com.tencent.ysdk.module.pay;

/**
 * Stand-in for the game's payment listener (not in the tree).
 */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
