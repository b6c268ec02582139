package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.module.share.impl.ShareRet.ShareType;
import com.tencent.ysdk.module.share.model.ShareImageInfo;
import com.tencent.ysdk.module.share.task.ShareImageTask;

import java.io.File;

/**
 * Stand-in for the SDK's WeChat and community image share step (not in the tree): once the image
 * is ready, ImageDownloadTask fetches it and shares it. extInfo holds the text given as the
 * share's description.
 */
class WXImageShareTask implements ShareImageTask.Callback {
    final ShareModule shareModule;
    final File imageFile;
    final ShareType shareType;
    final String title;
    final String extInfo;

    WXImageShareTask(ShareModule shareModule, File imageFile, ShareType shareType, String title, String desc) {
        this.shareModule = shareModule;
        this.imageFile = imageFile;
        this.shareType = shareType;
        this.title = title;
        this.extInfo = desc;
    }

    @Override
    public void onImageReady(ShareImageInfo info) {
        new ImageDownloadTask(this, info).execute();
    }
}
