/*
 * Stand-in for the ad SDK's native ad view (com.qq.e, not served by a registry): a plain ad with a
 * "关闭" button; it counts as seen once on screen, a tap on it is a click, and the button takes it
 * off the screen.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qq.e.comm.util.AdViews;

public class NativeExpressADView extends LinearLayout {
    private final NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressADListener adListener) {
        super(context);
        this.listener = adListener;
        View panel = AdViews.panel(context, "信息流广告 " + posId, Color.rgb(0xEF, 0x6C, 0x00));
        panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(NativeExpressADView.this);
                }
                listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(panel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(close);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }
}
