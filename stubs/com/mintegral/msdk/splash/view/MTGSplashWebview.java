// Stand-in for the com.mintegral SDK's splash WebView (not in the tree): a WebView that hands its page
// events to one WebViewListenerAdapter.
package com.mintegral.msdk.splash.view;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mintegral.msdk.mtgjscommon.webview.WebViewListenerAdapter;

public class MTGSplashWebview extends WebView {
    private WebViewListenerAdapter listener;
    private boolean destroyed;

    public MTGSplashWebview(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (listener != null && request.isForMainFrame()) {
                    listener.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                if (listener != null) {
                    listener.onReceivedSslError(view, handler, error);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListenerAdapter listener) {
        this.listener = listener;
    }

    public WebViewListenerAdapter getWebViewListener() {
        return listener;
    }

    public boolean isDestoryed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
