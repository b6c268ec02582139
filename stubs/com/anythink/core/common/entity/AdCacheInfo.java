/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): a loaded ad in the cache and
 * the adapter that loaded it.
 */
package com.anythink.core.common.entity;

import com.anythink.core.common.base.BaseAdAdapter;

public final class AdCacheInfo {
    private final Object adObject;
    private final BaseAdAdapter adapter;

    public AdCacheInfo(Object adObject, BaseAdAdapter adapter) {
        this.adObject = adObject;
        this.adapter = adapter;
    }

    public Object getAdObject() {
        return adObject;
    }

    public BaseAdAdapter getAdapter() {
        return adapter;
    }
}
