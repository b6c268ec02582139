/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the callbacks of the offer
 * ads being shown, by key, through which MyOfferAdActivity tells the ad what happens on screen.
 */
package com.anythink.myoffer.base;

import com.anythink.network.myoffer.MyOfferError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayCallbackRegistry {
    private static final PlayCallbackRegistry INSTANCE = new PlayCallbackRegistry();
    private final Map<String, PlayCallback> callbacks = new ConcurrentHashMap<>();

    public static PlayCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, PlayCallback callback) {
        callbacks.put(key, callback);
    }

    public void unregister(String key) {
        callbacks.remove(key);
    }

    public PlayCallback get(String key) {
        return callbacks.get(key);
    }

    public interface PlayCallback {
        void onShow();

        void onVideoShowFailed(MyOfferError error);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onRewarded();

        void onClose();

        void onClick();
    }
}
