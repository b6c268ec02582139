package com.tencent.ysdk.module.share.task;

import android.net.Uri;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.module.share.impl.ShareRet.ShareType;
import com.tencent.ysdk.module.share.model.ShareImageInfo;

import java.io.File;

/**
 * Stand-in for the SDK's image preparation step of a share (not in the tree). No image service
 * stands behind it here: the saved image is offered at its own file URL, and the channel's step
 * gets it on the main thread.
 */
public class ShareImageTask implements Runnable {

    /** The channel step that shares the prepared image. */
    public interface Callback {
        void onImageReady(ShareImageInfo info);
    }

    private final File imageFile;
    private final ShareType shareType;
    private final boolean fromCapture;
    private final Callback callback;

    public ShareImageTask(File imageFile, ShareType shareType, boolean fromCapture, Callback callback) {
        this.imageFile = imageFile;
        this.shareType = shareType;
        this.fromCapture = fromCapture;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ShareImageInfo info = new ShareImageInfo();
        info.imageUrl = Uri.fromFile(imageFile).toString();
        Logger.info("YSDK_SHARE", "image ready for " + shareType + " (capture " + fromCapture + "): " + info.imageUrl);
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onImageReady(info);
            }
        });
    }
}
