/*
 * Stand-in for the ad SDK's native ad (com.qq.e, not served by a registry; ads are not rebuilt):
 * loadAD hands the listener one plain ad view, or tells it that there is no ad.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // This stub gives exactly one view and takes no count, unlike the GDT SDK, where loadAD
        // takes a count and the listener gets a list.
        GDTADManager.getInstance().fetch(posId,
                () -> listener.onADLoaded(new NativeExpressADView(context, posId, listener)), listener::onNoAD);
    }
}
