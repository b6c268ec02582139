/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): what an offer ad does.
 */
package com.anythink.myoffer.base;

import java.util.Map;

public interface AdLifecycle {
    void load();

    void show(Map<String, Object> extras);

    boolean isReady();
}
