/*
 * Stand-in for the ad SDK's native listener (com.qq.e, not served by a registry).
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeExpressADListener {
    void onADLoaded(NativeExpressADView view);

    void onNoAD(AdError adError);

    void onADExposure(NativeExpressADView view);

    void onADClicked(NativeExpressADView view);

    void onADClosed(NativeExpressADView view);
}
