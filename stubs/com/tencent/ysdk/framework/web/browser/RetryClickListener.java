package com.tencent.ysdk.framework.web.browser;

import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the SDK's retry of a failed page (not in the tree): hides the error page and loads
 * its page again in its web view.
 */
class RetryClickListener implements View.OnClickListener {
    private final ErrorPageView page;

    RetryClickListener(ErrorPageView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.webView == null || TextUtils.isEmpty(page.url)) {
            return;
        }
        page.setVisibility(View.GONE);
        page.webView.loadUrl(page.url);
    }
}
