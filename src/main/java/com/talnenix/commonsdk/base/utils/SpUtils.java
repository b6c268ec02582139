/*
 * Wraps one private SharedPreferences file, named by BaseConstans.SP_FILE_NAME, with typed static
 * setters and getters that each catch every Throwable. Writes go through setParam or
 * removeValueFromSP and use commit, so they are done before the call returns. Reads fall back to
 * 0, the empty string or a caller default when the key is absent or the stored type does not fit.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.talnenix.commonsdk.base.constans.BaseConstans;

public class SpUtils {



    /**
     * @param context  上下文
     * @param tag      标记
     * @param value 要保存的值
     */
    public static void setParam(Context context, String tag, Object value) {
        try {
            // A null value writes nothing and leaves any existing entry for the key in place.
            if (value != null) {
                // The runtime simple class name picks the editor method. A Double, a Set or any
                // other type matches no branch, so nothing is stored, yet commit still runs.
                String type = value.getClass().getSimpleName();
                SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if ("String".equals(type)) {
                    editor.putString(tag, (String) value);
                } else if ("Integer".equals(type)) {
                    editor.putInt(tag, (Integer) value);
                } else if ("Boolean".equals(type)) {
                    editor.putBoolean(tag, (Boolean) value);
                } else if ("Float".equals(type)) {
                    editor.putFloat(tag, (Float) value);
                } else if ("Long".equals(type)) {
                    editor.putLong(tag, (Long) value);
                }
                // commit writes synchronously on the calling thread, and its boolean result is
                // ignored.
                editor.commit();
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }

    public static long getLongValueFromSP(Context context, String tag) {
        long value = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
            // A key stored as another type makes getLong throw ClassCastException, which is caught
            // here. For example, an Integer saved through setParam and read here gives 0.
            value = sp.getLong(tag, 0);

        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
        return value;
    }

    public static int getIntValueFromSP(Context context, String tag) {
        int value = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
            value= sp.getInt(tag, 0);

        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
        return value;
    }


    /**
     * 没有这个key时返回defValue
     */
    public static int getIntValueFromSP(Context context, String tag, int defValue) {
        try {
            // Unlike the two-argument overload, a missing key yields defValue rather than 0, and a
            // failed read also falls through to defValue.
            return context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE).getInt(tag, defValue);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        return defValue;
    }

    public static String getStrValueFromSP(Context context, String tag) {
        String value = "";
        try {
            SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
            // An absent key gives the empty string, which SegmentCategoryUtils treats the same as
            // no data.
            value =  sp.getString(tag, "");

        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
        return value;
    }

    public static boolean getBooleanValueFromSP(Context context, String tag, boolean defVaule) {
        boolean value = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
            value =sp.getBoolean(tag, defVaule);
        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
        return value;
    }


    public static float getFloatValueFromSP(Context context, String tag) {
        float value = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
            // A missing key or a value of another stored type gives 0.
            value= sp.getFloat(tag, 0);

        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
        return value;
    }

    /**
     * 根据key 移除指定数据
     */
    public static void removeValueFromSP(Context context, String tag) {
        try {
            SharedPreferences sp = context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // Removing a key that is not present leaves the file unchanged; commit still runs.
            edit.remove(tag);
            edit.commit();
        }catch (Throwable t){
            ThrowableExtension.printStackTrace(t);
        }
    }



}
