/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): one stored settings record,
 * its JSON and the time it was saved (epoch millis, as text).
 */
package com.anythink.core.common.entity;

public final class SettingsRecord {
    private final String data;
    private final String timestamp;

    public SettingsRecord(String data, String timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }

    public String getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
