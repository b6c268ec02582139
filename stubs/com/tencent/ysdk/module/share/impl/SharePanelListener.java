package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * Stand-in for the SDK's share panel handler (not in the tree): a tap on a channel shares the
 * panel's image there with the texts it was opened with.
 */
class SharePanelListener implements SharePanel.SharePanelListener {
    private final ShareModule module;
    private final Bitmap bitmap;
    private final String title;
    private final String summary;
    private final String extInfo;

    SharePanelListener(ShareModule module, Bitmap bitmap, String title, String summary, String extInfo) {
        this.module = module;
        this.bitmap = bitmap;
        this.title = title;
        this.summary = summary;
        this.extInfo = extInfo;
    }

    @Override
    public void onWxFriendClick() {
        module.shareToWXFriend(bitmap, title, summary, extInfo);
    }

    @Override
    public void onWxTimelineClick() {
        module.shareToWXTimeline(bitmap, title, summary, extInfo);
    }

    @Override
    public void onQqClick() {
        module.shareToQQFriend(bitmap, title, summary, extInfo);
    }

    @Override
    public void onQzoneClick() {
        module.shareToQZone(bitmap, title, summary, extInfo);
    }

    @Override
    public void onBbsClick() {
        module.shareToBBS(bitmap, title, summary, extInfo);
    }
}
