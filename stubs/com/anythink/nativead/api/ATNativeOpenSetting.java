/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): whether a native ad view
 * refreshes itself, and how often.
 */
package com.anythink.nativead.api;

public class ATNativeOpenSetting {
    public boolean isAutoRefresh;
    public long autoRefreshTime;
}
