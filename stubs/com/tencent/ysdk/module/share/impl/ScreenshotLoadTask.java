package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

/**
 * Stand-in for the SDK's loading of the community button's picture (not in the tree): scales the
 * panel's preview image down to the button's icon size off the main thread, then shows it on the
 * button and keeps it as the panel's screenshot.
 */
class ScreenshotLoadTask implements Runnable {
    private final SharePanel panel;

    ScreenshotLoadTask(SharePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ImageView preview = panel.findViewById(ResourceUtil.getId("com_tencent_ysdk_screenshot"));
        Drawable image = preview == null ? null : preview.getDrawable();
        if (!(image instanceof BitmapDrawable)) {
            return;
        }
        final int size = DisplayUtil.dip2px(panel.getContext(), 54.0F);
        final Bitmap thumb = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), size, size, true);
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                panel.screenshot = thumb;
                Drawable icon = new BitmapDrawable(panel.getResources(), thumb);
                icon.setBounds(0, 0, size, size);
                panel.bbsButton.setCompoundDrawables(null, icon, null, null);
            }
        });
    }
}
