package com.tencent.ysdk.module.icon.impl.view;

import android.content.SharedPreferences;

import com.tencent.ysdk.libware.util.PrefsUtil;

/**
 * Stand-in for the SDK's store of the icon's position (not in the tree): the last position per
 * openid, in the SDK's preferences; a user without one starts at the top left.
 */
public class UserBucket {

    public static void savePosition(String openId, int x, int y) {
        SharedPreferences.Editor editor = PrefsUtil.edit();
        if (editor != null) {
            editor.putInt(key(openId, "x"), x).putInt(key(openId, "y"), y).apply();
        }
    }

    public static int getSavedX(String openId) {
        return (Integer) PrefsUtil.get(key(openId, "x"), 0);
    }

    public static int getSavedY(String openId) {
        return (Integer) PrefsUtil.get(key(openId, "y"), 0);
    }

    private static String key(String openId, String axis) {
        return "icon_position_" + axis + "_" + openId;
    }
}
