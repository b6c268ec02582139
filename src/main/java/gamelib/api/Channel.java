package gamelib.api;

/**
 * The store channels a build is made for, each with the key code its ad-control switch is known by.
 */
public enum Channel {
    Tencent("tencent"),
    Huawei("huawei");

    /**
     * Fixed per constant and only read through getKeycode.
     */
    private final String keycode;

    Channel(String keycode) {
        this.keycode = keycode;
    }

    public String getKeycode() {
        return keycode;
    }
}
