package com.tencent.ysdk.module.icon.impl.view;

import android.view.View;

/**
 * Stand-in for the contract of the icon's tuck-away animation (not in the tree), as
 * HideIconViewAnimator implements it.
 */
public interface IconHideAnimator {
    void hideToEdge(int edge, View iconView);

    void restoreLayout(View iconView);

    boolean isAnimating();
}
