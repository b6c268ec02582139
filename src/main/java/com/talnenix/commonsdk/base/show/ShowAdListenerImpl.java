/*
 * Both show callbacks do nothing unless overridden, and each receives a reason string.
 */
package com.talnenix.commonsdk.base.show;

/**
 * 展示策略的结果回调, reason取值见ShowADController的常量
 */
public class ShowAdListenerImpl {
    public void onShowFail(String reason) {
    }

    public void onShowSuccess(String reason) {
    }
}
