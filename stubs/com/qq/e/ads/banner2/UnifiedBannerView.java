/*
 * Stand-in for the ad SDK's banner view (com.qq.e, not served by a registry; ads are not rebuilt):
 * loadAD fills it with a plain banner or tells the listener that there is no ad; the banner counts
 * as seen once it is on screen, and a tap on it is a click.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdViews;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.getInstance().fetch(posId, () -> {
            removeAllViews();
            View banner = AdViews.panel(getContext(), "广告 " + posId, Color.rgb(0x15, 0x65, 0xC0));
            banner.setOnClickListener(v -> listener.onADClicked());
            addView(banner);
            loaded = true;
            exposed = false;
            listener.onADReceive();
            exposeIfShown();
        }, listener::onNoAD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }
}
