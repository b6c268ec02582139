package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.web.WebStatReporter;
import com.tencent.ysdk.framework.web.jsbridge.BaseJsBridgeProxy;
import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's floating browser (not in the tree): a web view in its own panel window at
 * the window's right, covering the given percentages of the window's width and height (the whole
 * width in single web mode). Pages reach the SDK through the JS bridge; a page that fails shows the
 * error page with its retry. The close button removes the window and tells the listener.
 */
public class H5Browser extends FrameLayout {
    private static final String TAG = "YSDK_H5";

    public enum Mode {
        FLOAT_MENU
    }

    public interface Listener {
        void onClose();
    }

    private final Activity activity;
    private final float percentX;
    private final float percentY;
    final WebView webView;
    final ErrorPageView errorPage;
    private Mode mode;
    private Listener listener;
    private boolean singleWebMode;

    H5Browser(Activity activity, float percentX, float percentY) {
        super(activity);
        this.activity = activity;
        this.percentX = percentX;
        this.percentY = percentY;
        webView = new WebView(activity);
        final BaseJsBridgeProxy bridge = new BaseJsBridgeProxy(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return bridge.invoke(Uri.parse(url));
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                        String failingUrl) {
                showError(failingUrl, errorCode, description);
            }
        });
        addView(webView);
        errorPage = new ErrorPageView(activity);
        errorPage.setVisibility(GONE);
        addView(errorPage);
        TextView closeButton = new TextView(activity);
        closeButton.setText("\u5173\u95ed");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSingleWebMode(boolean singleWebMode) {
        this.singleWebMode = singleWebMode;
    }

    public void loadUrl(String url) {
        Logger.info(TAG, mode + " load " + url);
        errorPage.setVisibility(GONE);
        webView.loadUrl(url);
    }

    /** VISIBLE also puts the browser's window on the screen. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && getParent() == null && activity != null) {
            activity.getWindowManager().addView(this, windowParams());
        }
    }

    void showError(String url, int errorCode, String description) {
        errorPage.setWebView(webView, url);
        errorPage.setVisibility(VISIBLE);
        WebStatReporter.reportLoadError(url, String.valueOf(errorCode), description);
    }

    /** Removes the window without telling the listener. */
    void detach() {
        if (getParent() != null) {
            activity.getWindowManager().removeView(this);
        }
    }

    void close() {
        detach();
        if (listener != null) {
            listener.onClose();
        }
    }

    private WindowManager.LayoutParams windowParams() {
        View content = activity.getWindow().getDecorView();
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.width = singleWebMode ? WindowManager.LayoutParams.MATCH_PARENT
                : (int) (content.getWidth() * percentX / 100);
        params.height = (int) (content.getHeight() * percentY / 100);
        return params;
    }
}
