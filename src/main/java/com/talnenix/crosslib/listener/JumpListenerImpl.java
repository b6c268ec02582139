package com.talnenix.crosslib.listener;

/**
 * 链接跳转结果回调
 */
public class JumpListenerImpl {
    /**
     * @param status  1 跳转成功, 0 失败
     * @param lastUrl 最后一次跳转到的地址
     */
    public void onJumpDone(int status, String lastUrl) {
    }
}
