package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.util.SafeJsonObject;

/**
 * Stand-in for the SDK's response parser base (not in the tree): code starts as the request's
 * result code; a JSON reply is then handed to parseJson, a text reply becomes the message.
 */
public abstract class BaseJsonHandler {
    public int code;
    public String message = "";

    public void handleJson(int ret, SafeJsonObject json) {
        this.code = ret;
        parseJson(json);
    }

    public void handleText(int ret, String text) {
        this.code = ret;
        this.message = text;
    }

    public abstract void parseJson(SafeJsonObject json);
}
