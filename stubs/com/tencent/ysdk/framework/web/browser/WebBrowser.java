package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.ysdk.framework.web.launcher.WebViewLauncher;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;

import java.util.Map;

/**
 * Stand-in for the SDK's pop-up browser (not in the tree): an activity holding one WebView with
 * the page WebViewLauncher opened. The window takes the share of the screen that the page's
 * parameters give in percent for the orientation (webview_portrait_width/height,
 * webview_landscape_width/height; the whole screen without them), and webview_outer_close "false"
 * keeps a touch outside from closing it. The page reaches the anti-addiction module through the
 * JavaScript object "YSDK" (visitorLogin, registerRealName, close). When the page is closed, its
 * PageCallback hears it.
 */
public class WebBrowser extends Activity {
    public static final String EXTRA_URL = "ysdk_web_url";
    public static final String EXTRA_PARAMS = "ysdk_web_params";
    public static final String EXTRA_CALLBACK = "ysdk_web_callback";

    /** Hears the page close. */
    public interface PageCallback {
        void onClose();
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map params = (Map) getIntent().getSerializableExtra(EXTRA_PARAMS);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageBridge(), "YSDK");
        setContentView(webView);
        setFinishOnTouchOutside(!"false".equals(params.get("webview_outer_close")));
        String side = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
        DisplayMetrics screen = getResources().getDisplayMetrics();
        getWindow().setLayout(share(params, "webview_" + side + "_width", screen.widthPixels),
                share(params, "webview_" + side + "_height", screen.heightPixels));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private static int share(Map params, String key, int size) {
        try {
            return size * Integer.parseInt(String.valueOf(params.get(key))) / 100;
        } catch (NumberFormatException e) {
            return size;
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            PageCallback callback = WebViewLauncher.release(getIntent().getIntExtra(EXTRA_CALLBACK, 0));
            if (callback != null) {
                callback.onClose();
            }
        }
        webView.destroy();
        super.onDestroy();
    }

    /** What the page's script can call. */
    class PageBridge {
        @JavascriptInterface
        public void visitorLogin() {
            AntiAddictionApi.getInstance().visitorLogin();
        }

        @JavascriptInterface
        public void registerRealName() {
            AntiAddictionApi.getInstance().registerRealName();
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
