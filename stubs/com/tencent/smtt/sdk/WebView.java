package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the com.tencent.smtt (X5) web view that the SDK's pages use; here it is Android's
 * own WebView.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
