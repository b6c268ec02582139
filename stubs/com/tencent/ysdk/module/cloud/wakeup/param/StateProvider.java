package com.tencent.ysdk.module.cloud.wakeup.param;

/**
 * Stand-in for the contract of the wake-up state source (not in the tree), as WakeUpConfig asks
 * it: a state text, and a value compared with the wake-up limit.
 */
public interface StateProvider {
    int getStateValue();

    String getState();
}
