package com.tencent.ydkbeacon.g;

import java.util.UUID;

/**
 * Stand-in for the beacon SDK's user info (not served by any registry; obfuscated name kept):
 * a() is the beacon id, made once per process here.
 */
public class b {
    private final String beaconId = UUID.randomUUID().toString().replace("-", "");

    public String a() {
        return beaconId;
    }
}
