/*
 * Shows an error page with an icon, a title, a message and a refresh button, inflated from a
 * layout that ResourceUtil resolves by name. All three constructors run the same init, which
 * inflates the layout into this view and looks up the child views. The refresh button's click
 * handler is a RetryClickListener created with this view. setWebView stores the WebView and URL in
 * package-visible fields.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

public class ErrorPageView extends RelativeLayout {
    WebView webView;
    private LayoutInflater inflater;
    private ImageView iconView;
    private TextView titleView;
    private TextView wordView;
    private Button refreshButton;
    String url;
    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * already exists when init attaches it to the button.
     */
    private View.OnClickListener retryListener = new RetryClickListener(this);

    public ErrorPageView(Context context) {
        super(context);
        this.init(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);

        // A failed inflation is printed, and init then goes on to the view lookups.
        try {
            this.inflater.inflate(ResourceUtil.getLayoutId
                    ("com_tencent_ysdk_icon_errerpage"), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.iconView = (ImageView) this.findViewById(ResourceUtil.getId
                ("com_tencent_ysdk_icon_error_icon"));
        this.titleView = (TextView) this.findViewById(ResourceUtil.getId
                ("com_tencent_ysdk_icon_error_title"));
        this.wordView = (TextView) this.findViewById(ResourceUtil.getId
                ("com_tencent_ysdk_icon_error_word"));
        this.refreshButton = (Button) this.findViewById(ResourceUtil.getId
                ("com_tencent_ysdk_icon_fresh_btn"));
        this.refreshButton.setOnClickListener(this.retryListener);
    }

    /**
     * Until this is called, both webView and url stay null.
     */
    public void setWebView(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
