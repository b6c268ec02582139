package gamelib;

import android.text.TextUtils;

import gamelib.api.Channel;

/**
 * The game build's settings: the channel's start fills some of them before GameApi.initLib reads
 * them, the others keep these defaults.
 */
public class GameConfig {
    /** Key of the remote ad-control switch; empty means the switch is off. */
    public static String switch_key = "";
    /** Name, mail and QQ number of the publisher, filled into the privacy texts. */
    public static String us_name = "";
    public static String us_email = "";
    public static String us_qq = "";
    /** Set by GameApi.initLib. */
    public static Channel channel;
    /** Set when the debug folder of OtherADS exists on the device. */
    public static boolean is_device_phone = false;
    /** Whether GameApi adds IvbUtil's invisible button. */
    public static boolean inv_btn = false;
    /** Whether the splash asks for consent to the privacy policy before the game. */
    public static boolean need_protocal = true;

    /**
     * The switch is on for any non-empty key, so null and "" both count as off.
     */
    public static boolean is_switch_on() {
        return !TextUtils.isEmpty(switch_key);
    }
}
