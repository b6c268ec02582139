/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the frame that holds a
 * rendered native ad (see NativeAd).
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
