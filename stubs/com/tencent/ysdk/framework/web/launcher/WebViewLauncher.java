package com.tencent.ysdk.framework.web.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ysdk.framework.web.browser.WebBrowser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's page opener (not in the tree): opens the page in a WebBrowser activity,
 * with the window parameters and the page's callback, which is kept here until the page closes.
 * The title (none is given here) and the window type (2, the pop-up, the only one used here) are
 * not used by this stand-in.
 */
public class WebViewLauncher {
    private static final AtomicInteger lastId = new AtomicInteger();
    private static final Map<Integer, WebBrowser.PageCallback> callbacks = new ConcurrentHashMap<>();

    public static void open(Context context, String url, String title, int windowType, HashMap params,
                            WebBrowser.PageCallback callback) {
        Intent intent = new Intent(context, WebBrowser.class)
                .putExtra(WebBrowser.EXTRA_URL, url)
                .putExtra(WebBrowser.EXTRA_PARAMS, params == null ? new HashMap() : params);
        if (callback != null) {
            int id = lastId.incrementAndGet();
            callbacks.put(id, callback);
            intent.putExtra(WebBrowser.EXTRA_CALLBACK, id);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Forgets the callback of a closed page and returns it. */
    public static WebBrowser.PageCallback release(int id) {
        return callbacks.remove(id);
    }
}
