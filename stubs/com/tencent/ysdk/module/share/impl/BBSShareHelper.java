package com.tencent.ysdk.module.share.impl;

import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.framework.SdkManager;

import java.io.File;

/**
 * Stand-in for the SDK's share to the game community (not in the tree): opens the community's
 * posting page with the image's path, and tells the listener whether the page could be opened.
 */
public class BBSShareHelper {
    private final ShareModule.BBSShareListener listener;

    public BBSShareHelper(ShareModule.BBSShareListener listener) {
        this.listener = listener;
    }

    public void shareImage(File image, String title, String desc, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("image", image.getAbsolutePath());
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        try {
            SdkManager.getInstance().getCurrentActivity().startActivity(intent);
            listener.onShareSuccess();
        } catch (Exception e) {
            listener.onShareError("-1", String.valueOf(e.getMessage()));
        }
    }
}
