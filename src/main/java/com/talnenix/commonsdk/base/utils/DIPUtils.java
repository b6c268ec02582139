/*
 * Converts density-independent pixels to physical pixels using the display density, falling back
 * to the unscaled value on failure.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;

public class DIPUtils {
    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, int dpValue) {
        try {
            // With density 2.75 and 10 dp, 27.5 + 0.5 truncates to 28; on any exception the dp
            // value is returned unchanged.
            final float scale = context.getResources().getDisplayMetrics().density;
            //+0.5就进行四舍五入
            return (int) (dpValue * scale + 0.5f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dpValue;
    }
}
