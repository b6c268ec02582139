/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the native splash listener,
 * with the callbacks that the project implements.
 */
package com.anythink.nativead.splash.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeSplashListener {
    void onAdLoaded();

    void onNoAdError(String msg);

    void onAdShow(ATAdInfo atAdInfo);

    void onAdClick(ATAdInfo atAdInfo);

    void onAdSkip();

    void onAdTimeOver();

    void onAdTick(long millisUntilFinished);
}
