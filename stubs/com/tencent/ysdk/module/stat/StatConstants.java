package com.tencent.ysdk.module.stat;

/**
 * Stand-in for the SDK's stat constants (not in the tree): the one place of the stat actions and
 * pages that the reporters name.
 */
public class StatConstants {

    public enum StatAction {
        Media, Show, Click
    }

    public enum StatPage {
        FloatWindow, PopWindow
    }
}
