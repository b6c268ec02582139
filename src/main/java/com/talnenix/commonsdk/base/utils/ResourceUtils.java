/*
 * Looks up resource ids by name and type in the calling app's own package, so resources can be
 * found without compile-time R references.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;

/**
 * 资源管理器
 */
public class ResourceUtils {
    private static final String TAG = "ResourceUtils";
    /**
     * 资源错误返回值
     */
    public final static int RES_ERROR = -1;
    /**
     * layout类型
     */
    public final static String RESOURCE_TYPE_LAYOUT = "layout";
    /**
     * 图片类型
     */
    public final static String RESOURCE_TYPE_DRAWABLE = "drawable";
    /**
     * id类型
     */
    public final static String RESOURCE_TYPE_ID = "id";

    public static final String RESOURCE_TYPE_STYLE = "style";
    /**
     * 颜色
     */
    public static final String RESOURCE_TYPE_COLOR = "color";
    /**
     * 动画
     */
    public static final String RESOURCE_TYPE_ANIM = "anim";

    /**
     * getIdentifier returns 0 for an unknown name, while RES_ERROR (-1) comes only from a null
     * context or an exception, so callers must treat both 0 and -1 as missing.
     */
    public static int getRes(Context context, String resName, String typeName) {
        int resId = RES_ERROR;
        try {
            if (context != null) {
                resId = context.getResources().getIdentifier(resName, typeName, context.getPackageName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resId;
    }
}
