package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.module.share.impl.ShareRet.ShareType;
import com.tencent.ysdk.module.share.model.ShareImageInfo;
import com.tencent.ysdk.module.share.task.ShareImageTask;

import java.io.File;

/**
 * Stand-in for the SDK's QQ image share step (not in the tree): once the image is ready, shares it
 * to a QQ friend or to QZone.
 */
class QQImageShareTask implements ShareImageTask.Callback {
    private final ShareModule shareModule;
    private final ShareType shareType;
    private final String title;
    private final String desc;

    QQImageShareTask(ShareModule shareModule, ShareType shareType, String title, String desc, File imageFile) {
        this.shareModule = shareModule;
        this.shareType = shareType;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onImageReady(ShareImageInfo info) {
        if (shareType == ShareType.QZone) {
            shareModule.qqShareHelper.shareImageToQZone(info.imageUrl, info.imageUrl, title, desc);
        } else {
            shareModule.qqShareHelper.shareImageToQQ(info.imageUrl, title, desc);
        }
    }
}
