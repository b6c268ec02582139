/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a network's starter, which
 * the app settings name by class (it has a static getInstance()) and hand the network's
 * parameters.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public interface ATInitMediation {
    void initSDK(Context context, Map<String, Object> params);
}
