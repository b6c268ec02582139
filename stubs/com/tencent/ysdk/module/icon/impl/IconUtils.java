package com.tencent.ysdk.module.icon.impl;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ysdk.libware.util.PrefsUtil;

/**
 * Stand-in for the SDK's icon helpers (not in the tree): a menu entry's red point stays unread
 * until it is marked read for the same timestamp; a newer timestamp makes it unread again.
 */
public class IconUtils {
    public static final String TAG = "YSDK_ICON";

    public static boolean hasRedPoint(String id, String lastTs) {
        return !TextUtils.isEmpty(id) && !String.valueOf(lastTs).equals(PrefsUtil.get(key(id), null));
    }

    public static void markRedPointRead(String id, String lastTs) {
        SharedPreferences.Editor editor = PrefsUtil.edit();
        if (!TextUtils.isEmpty(id) && editor != null) {
            editor.putString(key(id), String.valueOf(lastTs)).apply();
        }
    }

    private static String key(String id) {
        return "icon_red_point_read_" + id;
    }
}
