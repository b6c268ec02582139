// Stand-in for the com.mintegral SDK's splash view (not in the tree): holds the splash WebView and
// the ready state of the page and of the video.
package com.mintegral.msdk.splash.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import com.mintegral.msdk.splash.js.SplashJsBridge;

public class MTGSplashView extends FrameLayout {
    private final MTGSplashWebview splashWebview;
    private boolean h5Ready;
    private boolean videoReady;

    public MTGSplashView(Context context) {
        super(context);
        splashWebview = new MTGSplashWebview(context);
        addView(splashWebview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MTGSplashWebview getSplashWebview() {
        return splashWebview;
    }

    /** Exposes the bridge to the page's script as "splashBridge". */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setSplashJSBridgeImpl(SplashJsBridge bridge) {
        bridge.setWebview(splashWebview);
        splashWebview.addJavascriptInterface(bridge, "splashBridge");
    }

    /** Forgets the ready state of the previous campaign. */
    public void clearResState() {
        h5Ready = false;
        videoReady = false;
    }

    public boolean isH5Ready() {
        return h5Ready;
    }

    public void setH5Ready(boolean h5Ready) {
        this.h5Ready = h5Ready;
    }

    public boolean isVideoReady() {
        return videoReady;
    }

    public void setVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }
}
