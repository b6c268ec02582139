/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the app settings that the
 * SDK runs with, as last fetched; SettingsManager reads the placements' strategies from them.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.settings.AppSettings;

public final class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();
    private volatile AppSettings settings;

    public static SettingsStore getInstance(Context context) {
        return INSTANCE;
    }

    public void save(AppSettings settings) {
        this.settings = settings;
    }

    public AppSettings get() {
        return settings;
    }
}
