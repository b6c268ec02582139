/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the show setting that an
 * offer ad is made with; there is none without an id.
 */
package com.anythink.myoffer.model;

import android.text.TextUtils;

public final class MyOfferSetting {
    public static MyOfferSetting create(String settingId) {
        return TextUtils.isEmpty(settingId) ? null : new MyOfferSetting();
    }
}
