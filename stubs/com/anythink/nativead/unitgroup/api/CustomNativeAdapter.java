/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a network's native ad
 * adapter, loaded with the unit group's parameters (service extras) and the app's local extras.
 */
package com.anythink.nativead.unitgroup.api;

import android.content.Context;

import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

public abstract class CustomNativeAdapter extends BaseAdAdapter {
    public abstract void loadNativeAd(Context context, CustomNativeListener listener, Map<String, Object> serviceExtras, Map<String, Object> localExtras);
}
