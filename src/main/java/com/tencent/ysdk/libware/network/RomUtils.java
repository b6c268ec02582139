/*
 * Classifies the device by checking its lowercased brand and manufacturer against tag arrays in a
 * fixed order, and caches the result in cachedRom. getRomName returns the first tag of the first
 * array with a match, or the brand itself when none matches. The is* methods compare that name
 * with the first tag of their own array, so they all depend on the same cached value.
 */
package com.tencent.ysdk.libware.network;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {

    private static final String[] genericTags = {""};

    private static final String[] vivoTags = {"vivo"};  // vivo

    private static final String[] emuiTags = {""};

    private static final String[] oppoTags = {"oppo"};

    private static final String[] otherTags = {""};

    private static String cachedRom = null;

    public static boolean isGeneric() {
        return genericTags[0].equals(getRomName());
    }

    /**
     * Substring test: a tag matches when either string contains it. getRomName passes brand first,
     * but both strings are tested the same way, so the argument order does not change the result.
     */
    private static boolean matchesAny(String targetedManufacturer, String targetedBrand, String... tags) {
        for (String name : tags) {
            if (targetedManufacturer.contains(name) || targetedBrand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivo() {
        return vivoTags[0].equals(getRomName());
    }

    public static boolean isEmui() {
        return emuiTags[0].equals(getRomName());
    }

    public static boolean isOppo() {
        return oppoTags[0].equals(getRomName());
    }

    public static boolean isOther() {
        return otherTags[0].equals(getRomName());
    }


    /**
     * 读取Rom类型
     *
     * @return result
     */
    public static String getRomName() {
        // A non-empty cached name is returned without reading Build again.
        if (!TextUtils.isEmpty(cachedRom)) {
            return cachedRom;
        }

        String brand = getBrand();
        String manufacturer = getManufacturer();
        if (matchesAny(brand, manufacturer, genericTags)) {
            cachedRom = genericTags[0];
            return cachedRom;
        } else if (matchesAny(brand, manufacturer, vivoTags)) {
            cachedRom = vivoTags[0];
            return cachedRom;
        } else if (matchesAny(brand, manufacturer, emuiTags)) {
            cachedRom = emuiTags[0];
            return cachedRom;
        } else if (matchesAny(brand, manufacturer, oppoTags)) {
            cachedRom = oppoTags[0];
            return cachedRom;
        } else if (matchesAny(brand, manufacturer, otherTags)) {
            cachedRom = otherTags[0];
            return cachedRom;
        } else {
            // Falls back to the lowercased brand, or "unknown" when Build.BRAND is empty.
            cachedRom = brand;
            return cachedRom;
        }
    }

    /**
     * 读取制造商
     *
     * @return result
     */
    private static String getManufacturer() {
        try {
            // Lowercased so that tag comparisons ignore case; an empty or failing read gives
            // "unknown".
            String manu = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manu)) {
                return manu.toLowerCase();
            }
        } catch (Throwable t) {
            // do nothing
        }

        return "unknown";
    }

    private static String getBrand() {
        try {
            // Same rule as getManufacturer: lowercased, or "unknown" when empty or when reading
            // fails.
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                return brand.toLowerCase();
            }
        } catch (Throwable t) {
            // do nothing
        }

        return "unknown";
    }
}
