package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.widget.ImageView;

import com.tencent.ysdk.libware.ui.ImageDownloader;

/**
 * Stand-in for the loading of a menu entry's selected picture (not in the tree).
 */
class ClickPicLoader extends PicLoader {

    ClickPicLoader(IconItem item, ImageView imageView) {
        super(item, imageView);
    }

    @Override
    public void run() {
        item.clickBitmap = ImageDownloader.download(item.clickPicUrl);
        show(item.clickBitmap);
    }
}
