package com.tencent.tmgp.zyqwhghcr;

import android.util.Log;

import gamelib.GameApi;
import gamelib.GameConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's ad-control switch: while GameConfig.switch_key is set, initSwitch reads the ad-control
 * level of the build's channel from the asset ad_ctr.properties, and getCode answers it (0 until
 * then, or when the channel has no level there).
 */
public class AdCtrSwitch {
    private static final String Tag = "ads_ctr_ccav";
    private static final String CTR_FILE = "ad_ctr.properties";
    /**
     * Static, so the last initSwitch result is shared across the process; it stays 0 until
     * initSwitch runs.
     */
    private static int code = 0;

    public static int initSwitch() {
        Properties properties = new Properties();
        try (InputStream in = GameApi.app.getAssets().open(CTR_FILE)) {
            properties.load(in);
            // The channel's keycode is the property key. A missing key reads as "0", and trim
            // allows spaces around the number.
            code = Integer.parseInt(properties.getProperty(GameConfig.channel.getKeycode(), "0").trim());
        } catch (IOException | NumberFormatException e) {
            Log.e(Tag, "initSwitch " + e);
            // A missing asset or a value that is not a number sets the level to 0 instead of
            // keeping an earlier one.
            code = 0;
        }
        Log.e(Tag, "initSwitch " + GameConfig.switch_key + " " + GameConfig.channel.getKeycode() + " -> " + code);
        return code;
    }

    public static int getCode() {
        return code;
    }
}
