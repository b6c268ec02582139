/*
 * Exit callback; LoginManager.exit invokes it itself when no plugin is found.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * 退出游戏回调
 */
public interface MyExitListener {
    void onExit();
}
