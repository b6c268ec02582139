package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.libware.ui.DisplayUtil;

/**
 * Stand-in for one entry of the SDK's float menu (not in the tree): the entry's picture with a red
 * dot at its corner, and its title below.
 */
public class IconItemView extends LinearLayout {
    public final ImageView iconImage;
    public final TextView titleView;
    private final View redDot;

    public IconItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = DisplayUtil.dip2px(context, 40);
        int dot = DisplayUtil.dip2px(context, 8);
        FrameLayout picture = new FrameLayout(context);
        iconImage = new ImageView(context);
        picture.addView(iconImage, new FrameLayout.LayoutParams(size, size));
        redDot = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        redDot.setBackground(circle);
        redDot.setVisibility(GONE);
        picture.addView(redDot, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        addView(picture);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView);
    }

    public void showRedDot(boolean show) {
        redDot.setVisibility(show ? VISIBLE : GONE);
    }
}
