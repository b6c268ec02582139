package com.tencent.ysdk.module.share.impl;

/**
 * Stand-in for the share result (not in the tree). Nothing in this build reads its fields yet.
 */
public class ShareRet {
}
