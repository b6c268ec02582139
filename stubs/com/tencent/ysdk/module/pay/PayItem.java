package com.tencent.ysdk.module.pay;

/**
 * Stand-in for a goods item of a purchase (not in the tree); nothing here reads its fields.
 */
public class PayItem {
}
