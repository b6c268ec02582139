package com.tencent.ysdk.module.share.model;

/**
 * Stand-in for the SDK's description of an image ready to share (not in the tree): where the
 * channel fetches it from.
 */
public class ShareImageInfo {
    public String imageUrl;
}
