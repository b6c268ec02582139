package com.tencent.ysdk.module.icon.impl.view;

/**
 * Stand-in for the icon's redraw on the main thread (not in the tree): shows the icon's bitmap,
 * which ends the spin the icon shows while its picture loads.
 */
class IconRedrawTask implements Runnable {
    private final IconView iconView;

    IconRedrawTask(IconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public void run() {
        iconView.iconImage.setImageBitmap(iconView.iconBitmap);
        iconView.stopIconAnimation();
    }
}
