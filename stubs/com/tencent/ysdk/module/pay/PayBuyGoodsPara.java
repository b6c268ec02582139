package com.tencent.ysdk.module.pay;

/**
 * Stand-in for the parameters of a goods purchase (not in the tree); nothing here reads its fields.
 */
public class PayBuyGoodsPara {
}
