package com.tencent.ysdk.framework.request;

/**
 * Stand-in for the SDK's HTTP outcome callback (not in the tree): TaskScheduler hands a request's
 * reply to onResponse (status 2xx) or onFailure (any other status, or 0 when no reply came).
 */
public abstract class ResponseHandler {

    public abstract void onResponse(int statusCode, String body);

    public abstract void onFailure(int httpCode, String body);
}
