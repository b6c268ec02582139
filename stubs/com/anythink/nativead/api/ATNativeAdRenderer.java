/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the app's renderer of a
 * native ad, which makes the ad's view and fills it from the ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
