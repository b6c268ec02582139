/*
 * Fans per-URL success and error results out to every registered Callback across the process.
 * Listeners sit in a CopyOnWriteArrayList, so the notify methods walk a snapshot without taking
 * the lock that add and remove share. A listener can therefore remove itself during a callback.
 */
package com.anythink.myoffer.storage;

import com.anythink.network.myoffer.MyOfferError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class CallbackDispatcher {
    public static final String TAG = CallbackDispatcher.class.getSimpleName();
    private List<Callback> listeners = new CopyOnWriteArrayList();

    public interface Callback {
        void onError(String url, MyOfferError error);

        void onSuccess(String url);
    }

    private static final class SingletonHolder {
        private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();
    }

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Duplicates are not filtered, so adding the same callback twice makes it fire twice for each
     * event.
     */
    public final synchronized void addListener(Callback callback) {
        this.listeners.add(callback);
    }

    /**
     * Removes only the first entry identical (==) to the callback; a callback that was never added
     * is ignored.
     */
    public final synchronized void removeListener(Callback callback) {
        int size = this.listeners.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (callback == this.listeners.get(i)) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            this.listeners.remove(i);
        }
    }

    public final void notifySuccess(String url) {
        if (this.listeners != null) {
            for (Callback callback : this.listeners) {
                callback.onSuccess(url);
            }
        }
    }

    public final void notifyError(String url, MyOfferError adError) {
        if (this.listeners != null) {
            for (Callback callback : this.listeners) {
                callback.onError(url, adError);
            }
        }
    }
}
