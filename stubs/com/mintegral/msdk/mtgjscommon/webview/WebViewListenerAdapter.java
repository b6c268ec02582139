// Stand-in for the com.mintegral SDK's WebView listener (not in the tree): the page events of an ad
// WebView; each does nothing until overridden.
package com.mintegral.msdk.mtgjscommon.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public class WebViewListenerAdapter {

    /** The page's own ready signal: 1 is rendered, anything else failed. */
    public void readyState(WebView view, int state) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
