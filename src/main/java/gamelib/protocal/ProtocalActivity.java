/*
 * Activity that shows a policy page in a WebView inside a window 90% as wide as the screen. By
 * default it loads an https URL at 200% text zoom. A nonempty "xml_path" intent extra replaces
 * that target and turns the zoom off. A target starting with "http" is loaded as a URL; any other
 * target is read as an asset through Data.getPrivacyText, filled with the GameConfig contact
 * values, and loaded as HTML.
 */
package gamelib.protocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import gamelib.GameConfig;
import gamelib.util.LayoutUtil;

public class ProtocalActivity extends Activity{

    private WebView webView;
    String xml_path = "https://www.studio.example/yszc.html";//默认是隐私政策。
    boolean textZoom = true;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = this.getWindow();//这样是修改整个dialog的宽度
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // On a screen 1080 px wide, the window becomes 972 px wide.
            params.width = (int) (LayoutUtil.getScreenWidth(this) * 0.9);
            window.setAttributes(params);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getLayoutResourceId(this,"protocal_activity"));
        webView = (WebView) findViewById(LayoutUtil.getIdResourceId(this,"webview_compontent"));

        // Must run before the settings and load steps below, because it can change both xml_path
        // and textZoom.
        processIntent(getIntent());
        WebSettings webSettings=webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.supportZoom();
        if (textZoom) {
            webSettings.setTextZoom(200);
        }
        // The "http" prefix also matches https addresses.
        if (xml_path.startsWith("http")) {
            webView.loadUrl(xml_path);
        }else{
            webView.loadDataWithBaseURL(null,
                    Data.getPrivacyText(this,xml_path,GameConfig.us_name,GameConfig.us_email,GameConfig.us_qq), "text/html", "utf-8", null);
        }
        findViewById(LayoutUtil.getIdResourceId(this,"iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void processIntent(Intent intent) {
        String xml_path = intent.getStringExtra("xml_path");
        // A missing or empty extra keeps the default URL and the 200% zoom.
        if (!TextUtils.isEmpty(xml_path)) {
            this.xml_path = xml_path;
            textZoom = false;
        }
    }
}
