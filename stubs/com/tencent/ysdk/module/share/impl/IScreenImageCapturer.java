package com.tencent.ysdk.module.share.impl;

/**
 * Stand-in for the game's screen capturer hook (not in the tree); no member of it is called here.
 */
public interface IScreenImageCapturer {
}
