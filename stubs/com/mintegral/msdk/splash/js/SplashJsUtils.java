// Stand-in for the com.mintegral SDK's splash script helpers (not in the tree).
package com.mintegral.msdk.splash.js;

import android.webkit.WebView;

public final class SplashJsUtils {

    /** Tells the page's script that the page has finished loading. */
    public static void handlePageFinished(WebView view) {
        if (view != null) {
            view.evaluateJavascript("window.onSplashPageFinished && window.onSplashPageFinished();", null);
        }
    }
}
