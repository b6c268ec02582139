package com.tencent.ysdk.framework.web.jsbridge;

import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.module.share.impl.ShareJSBManager;

/**
 * Stand-in for the SDK's JS bridge of its web pages (not in the tree). A page calls the SDK by
 * loading jsbridge://METHOD?PARAMS&seqid=N&callback=FUNCTION; the call runs on the main thread,
 * and its answer is given to the page's FUNCTION(N, "METHOD", RESULT_JSON).
 */
public class BaseJsBridgeProxy implements JsCallback {
    public static final String SCHEME = "jsbridge";
    private static final String TAG = "YSDK_JSBRIDGE";
    private final WebView webView;

    public BaseJsBridgeProxy(WebView webView) {
        this.webView = webView;
    }

    /** Takes a jsbridge:// address the page loaded; false for any other address. */
    public boolean invoke(Uri uri) {
        if (uri == null || !SCHEME.equals(uri.getScheme())) {
            return false;
        }
        int index;
        try {
            index = Integer.parseInt(uri.getQueryParameter("seqid"));
        } catch (Exception e) {
            index = 0;
        }
        ThreadManager.getInstance().runOnMainThread(
                new ProxyCallTask(this, uri, index, uri.getHost(), uri.getQueryParameter("callback")));
        return true;
    }

    void callMethod(Uri uri, int index, String method, String callbackId) {
        ShareJSBManager share = ShareJSBManager.getInstance();
        if ("shareUrlToQQFriend".equals(method)) {
            share.shareUrlToQQFriend(this, uri, index, method, callbackId);
        } else if ("shareUrlToQZone".equals(method)) {
            share.shareUrlToQZone(this, uri, index, method, callbackId);
        } else if ("shareUrlToWXFriend".equals(method)) {
            share.shareUrlToWXFriend(this, uri, index, method, callbackId);
        } else if ("shareUrlToWXTimeline".equals(method)) {
            share.shareUrlToWXTimeline(this, uri, index, method, callbackId);
        } else {
            Logger.w(TAG, "no bridge method " + method);
        }
    }

    @Override
    public void invokeCallback(String callbackId, int index, String name, String json) {
        webView.loadUrl("javascript:" + callbackId + "(" + index + ",\"" + name + "\"," + json + ")");
    }
}
