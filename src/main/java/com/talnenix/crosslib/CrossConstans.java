/*
 * Cross-promotion constants: the preference key for the last shown ad's position, and its default.
 */
package com.talnenix.crosslib;

/**
 * 交叉推广常量
 */
public class CrossConstans {
    //上次展示的广告在列表中的位置(从1开始), 0代表还没展示过
    public static final String SP_KEY_CROSS_PRE_OFFSET = "cross_pre_offset";
    public static final int CROSS_OFFSET_DEF_VALUE = 0;
}
