/*
 * Stores and reads the privacy-policy agreement as a boolean in PrefUtil's preferences, defaulting
 * to not agreed.
 */
package gamelib.protocal;

import android.content.Context;

import gamelib.util.PrefUtil;

/**
 * Keeps whether the player has agreed to the privacy policy.
 */
public class SharedInfoService {
    private static final String KEY_AGREE_PROTOCOL = "agree_protocol";
    private final Context context;

    private SharedInfoService(Context context) {
        // Keeps the application context, so an instance never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static SharedInfoService getInstance(Context context) {
        // Each call makes a new instance, and all instances share state only through the
        // preferences.
        return new SharedInfoService(context);
    }

    public boolean getIsAgreeProtocol() {
        return PrefUtil.getValue(context, KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        PrefUtil.saveValue(context, KEY_AGREE_PROTOCOL, agree);
    }
}
