package com.tencent.ysdk.module.AntiAddiction.listener;

/**
 * Stand-in for the game's real-name window close listener (not in the tree).
 */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
