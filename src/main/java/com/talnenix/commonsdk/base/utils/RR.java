/*
 * Looks up a raw resource id by name through ResourceUtils.getRes with the type "raw".
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;

/**
 * 按名字取资源id
 */
public class RR {

    public static int raw(Context context, String name) {
        return ResourceUtils.getRes(context, name, "raw");
    }
}
