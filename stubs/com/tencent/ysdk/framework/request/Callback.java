package com.tencent.ysdk.framework.request;

/**
 * Stand-in for the SDK's request result callback (not in the tree): receives the parsed response.
 */
public interface Callback {
    void onResponse(Object response);
}
