/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the native banner listener,
 * with the callbacks that the project implements.
 */
package com.anythink.nativead.banner.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeBannerListener {
    void onAdLoaded();

    void onAdError(String msg);

    void onAdClick(ATAdInfo atAdInfo);

    void onAdClose();

    void onAdShow(ATAdInfo atAdInfo);

    void onAutoRefresh(ATAdInfo atAdInfo);

    void onAutoRefreshFail(String msg);
}
