package com.tencent.ysdk.module.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.ui.ImageDownloader;

/**
 * Stand-in for the SDK's ad image loader (not in the tree): fetches the ad's image off the main
 * thread, shows it and tells the listener; an ad without an image fails.
 */
class AdImageLoader {

    static void load(String adKey, final ImageView imageView, final AdImageLoadListener listener) {
        final String url = AdManager.getInstance().getImageUrl(adKey);
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap image = url.isEmpty() ? null : ImageDownloader.download(url);
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (image == null) {
                            listener.onFailed();
                        } else {
                            imageView.setImageBitmap(image);
                            listener.onLoaded();
                        }
                    }
                });
            }
        });
    }
}
