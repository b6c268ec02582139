package com.tencent.beacon.event;

import java.util.UUID;

/**
 * Stand-in for the beacon stat SDK's device ids (not served by any registry). The real service
 * issues them; here they are made once per process: QIMEI36 a 36-character id, QIMEI its first
 * 16 hex digits.
 */
public class UserAction {
    private static final String QIMEI36 = UUID.randomUUID().toString();

    public static String getQIMEI() {
        return QIMEI36.replace("-", "").substring(0, 16);
    }

    public static String getQIMEI36() {
        return QIMEI36;
    }
}
