package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.ui.ImageDownloader;

/**
 * Stand-in for the loading of a menu entry's picture (not in the tree): fetches it on the calling
 * thread, keeps it on the entry and shows it on the main thread.
 */
class PicLoader implements Runnable {
    final IconItem item;
    final ImageView imageView;

    PicLoader(IconItem item, ImageView imageView) {
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        item.picBitmap = ImageDownloader.download(item.picUrl);
        show(item.picBitmap);
    }

    final void show(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
