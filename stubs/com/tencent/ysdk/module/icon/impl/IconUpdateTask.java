package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.libware.ui.ImageDownloader;
import com.tencent.ysdk.module.icon.impl.view.IconView;

/**
 * Stand-in for the loading of the icon's picture (not in the tree): fetches it off the main thread
 * and gives it to the icon.
 */
class IconUpdateTask implements Runnable {
    private final IconWindowManager manager;
    private final String url;

    IconUpdateTask(IconWindowManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        IconView iconView = manager.iconView;
        if (iconView != null) {
            iconView.setBitmap(ImageDownloader.download(url));
        }
    }
}
