package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * Stand-in for the result of a wake-up by a platform app (not in the tree).
 */
public class WakeupRet extends BaseRet {
}
