package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the settings of the host platform the game runs in (not in the tree). This build
 * runs in no host platform, so it holds nothing.
 */
public class PlatformConfig {
}
