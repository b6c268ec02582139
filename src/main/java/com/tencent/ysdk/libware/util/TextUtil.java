/*
 * Static helpers that need no shared state. Two parse a string into a number and fall back to a
 * default. One turns a Bundle into a Vector of key/value string pairs. One checks whether a
 * millisecond timestamp falls on the current calendar day.
 */
package com.tencent.ysdk.libware.util;

import android.os.Bundle;

import com.tencent.ysdk.framework.common.KVPair;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

public class TextUtil {

    /**
     * Empty input, as StringUtil.isEmpty judges it, or any parse failure returns defaultValue;
     * e.g. "12" gives 12, while "12a" or the overflowing "99999999999" print a stack trace and
     * give the default.
     */
    public static int parseIntOrDefault(String intStr, int defaultValue) {
        int value = defaultValue;
        if (!StringUtil.isEmpty(intStr)) {
            try {
                value = Integer.parseInt(intStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * Same rules as parseIntOrDefault, with long range, so "99999999999" parses here.
     */
    public static long parseLongOrDefault(String longStr, long def) {
        long value = def;
        if (!StringUtil.isEmpty(longStr)) {
            try {
                value = Long.parseLong(longStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * A null bundle gives an empty Vector. Keys with null values are skipped and other values are
     * stored via toString, so an int 5 becomes "5"; order follows the bundle's key set.
     */
    public static Vector toKVPairs(Bundle bundle) {
        Vector kvs = new Vector();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                KVPair kv = new KVPair();
                kv.key = key;
                Object obj = bundle.get(key);
                if (obj == null) {
                    continue;
                }
                kv.value = obj.toString();
                kvs.add(kv);
            }
        }
        return kvs;
    }

    /**判断指定时间是否是今天
     * @param time 待判断的时间戳
     * @return 是否是今天
     */
    public static boolean isToday(long time) {
        // Zero or negative timestamps never count as today.
        if (time <= 0) {
            return false;
        }
        // Compares year and day of year in the default time zone; both must match, since day 40 of
        // another year is a different day.
        Calendar calendar= Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(new Date(System.currentTimeMillis()));
        int nowYear=calendar.get(Calendar.YEAR);
        int nowDay=calendar.get(Calendar.DAY_OF_YEAR);
        if(nowYear==year&&nowDay==day){
            return true;
        }
        return false;
    }
}
