/*
 * Reacts to touch events on the floating icon by driving the IconWindowManager it is given,
 * reading and changing that manager's package-level fields directly. A drag runs onMoveStart, then
 * onMove repeatedly, then onMoveEnd or onMoveCancel. A tap runs onClick, which spins the icon once
 * and reports the click.
 */
package com.tencent.ysdk.module.icon.impl;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.icon.impl.floatmenu.IconManager;
import com.tencent.ysdk.module.icon.impl.view.TouchStrategy;
import com.tencent.ysdk.module.stat.StatConstants;

class IconEventListener implements TouchStrategy.TouchListener {

    final IconWindowManager iconManager;

    IconEventListener(IconWindowManager iconManager) {
        this.iconManager = iconManager;
    }

    @Override
    public void onClick(View view) {
        Logger.info("YSDK MyWindowManager", "onClick");

        // A tap that arrives while the previous spin is still running is ignored, so rapid taps do
        // not restart the animation.
        if ((view.getAnimation() != null) && view.getAnimation().hasStarted()) {
            return;
        }

        iconManager.iconAnimator.restoreLayout(iconManager.iconView);
        IconManager.getInstance().setRedPoint(false);

        // One reverse turn around the view's centre over 300 ms, kept at its end state;
        // IconRotateListener receives the animation callbacks.
        RotateAnimation animation = new RotateAnimation(359f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(0);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new IconRotateListener(this));
        view.setAnimation(animation);
        view.startAnimation(animation);

        if (iconManager.iconView != null) {
            IconReporter.reportAction("YSDK_Icon_CLICK_ICON", 0,
                    "onClick", null, StatConstants.StatAction.Click, "icon");
        }
    }

    @Override
    public void onMoveEnd(int xPosition, int yPosition, int edge) {
        iconManager.iconView
                .stopIconAnimation();
        // Dropping the icon on the dock hides it and starts the gesture recognizer; any other drop
        // snaps it to the edge reported by the touch strategy. In both cases the move is reported
        // and the dock is detached.
        if (iconManager.dockView
                .isInDockArea(xPosition, yPosition)) {
            iconManager.hideIconWindow();
            iconManager.touchRecognizer.start();
        } else {
            iconManager.snapIconToEdge(edge);
        }
        iconManager.reportMove();
        iconManager.attachView(iconManager.dockView, false);
    }

    @Override
    public void onMove(int xPosition, int yPosition) {
        // Intermediate positions are not saved, and the dock is highlighted while the finger is
        // over it.
        iconManager.moveIcon(xPosition, yPosition);
        iconManager.showDockAt(xPosition, yPosition);
    }

    @Override
    public void onMoveStart() {
        if (null != iconManager.iconView) {
            final WindowManager.LayoutParams param = iconManager
                    .getIconParams();

            // The start position is kept in prePosition so that reportMove can send both before
            // and after coordinates.
            iconManager.prePosition.x = param.x;
            iconManager.prePosition.y = param.y;
        }
    }

    @Override
    public void onMoveCancel() {
        iconManager.iconView
                .stopIconAnimation();
        iconManager.attachView(iconManager.dockView, false);
    }
}
