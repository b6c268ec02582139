/*
 * Stand-in for the ad SDK's splash ad (com.qq.e, not served by a registry; ads are not rebuilt):
 * fetchAndShowIn shows one plain splash in the container for 3 seconds, ticking each second, or
 * tells the listener that there is no ad; its "跳过" button ends it early.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdViews;

public class SplashAD {
    static final long SHOW_MS = 3000;
    static final long TICK_MS = 1000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left;
    private boolean dismissed;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GDTADManager.getInstance().fetch(posId, () -> show(container), listener::onNoAD);
    }

    private void show(ViewGroup container) {
        View panel = AdViews.panel(activity, "开屏广告 " + posId, Color.rgb(0x37, 0x47, 0x4F));
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        Button skip = new Button(activity);
        skip.setText("跳过");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        listener.onADPresent();
        left = SHOW_MS;
        handler.postDelayed(tick, TICK_MS);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= TICK_MS;
            if (left <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(left);
            handler.postDelayed(this, TICK_MS);
        }
    };

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(tick);
        listener.onADDismissed();
    }
}
