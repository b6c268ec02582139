// Stand-in for the com.mintegral SDK's app settings (not in the tree): the defaults.
package com.mintegral.msdk.setting;

public class AppConfig {
    private final long cacheExpireSec = 3600;
    private final int cfc = 1;

    public long getCacheExpireSec() {
        return cacheExpireSec;
    }

    public int getCfc() {
        return cfc;
    }
}
