package com.tencent.ysdk.framework.task;

/**
 * Stand-in for the SDK's task result callback (not in the tree).
 */
public interface TaskCallback<T> {
    void onResult(T result);
}
