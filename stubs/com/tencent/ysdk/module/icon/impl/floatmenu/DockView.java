package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for the SDK's hiding dock (not in the tree): a full-window overlay, shown while the icon
 * is dragged, that draws the dock at the bottom centre (a third of the width, a sixth of the
 * height) with its label. An icon dropped in it is hidden; the dock lights up while the icon is
 * over it.
 */
public class DockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean highlighted;
    public boolean isShowing;

    public DockView(Activity activity) {
        super(activity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private Rect dockArea() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return new Rect(width / 3, height - height / 6, width - width / 3, height);
    }

    public boolean isInDockArea(int x, int y) {
        return dockArea().contains(x, y);
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect area = dockArea();
        paint.setColor(highlighted ? Color.parseColor("#CCE53935") : Color.parseColor("#99000000"));
        canvas.drawRect(area, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(area.height() / 4f);
        canvas.drawText("\u62d6\u5230\u6b64\u5904\u9690\u85cf", area.centerX(), area.centerY(), paint);
    }
}
