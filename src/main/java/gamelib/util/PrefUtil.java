/*
 * Reads and writes boolean values in one private SharedPreferences file used by all of the
 * library's callers.
 */
package gamelib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game library's own preferences (one file).
 */
public class PrefUtil {
    private static final String PREF_NAME = "game_lib_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveValue(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getValue already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
