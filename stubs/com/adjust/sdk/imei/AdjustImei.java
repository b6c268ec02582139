/*
 * Stand-in for the com.adjust.sdk IMEI plugin (not served by the registry): reads no device id.
 */
package com.adjust.sdk.imei;

public class AdjustImei {
    public static void readImei() {
    }
}
