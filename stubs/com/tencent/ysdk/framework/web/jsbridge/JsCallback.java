package com.tencent.ysdk.framework.web.jsbridge;

/**
 * Stand-in for the SDK's answer channel to a web page (not in the tree): hands the result of a
 * bridge call back to the page's callback.
 */
public interface JsCallback {
    void invokeCallback(String callbackId, int index, String name, String json);
}
