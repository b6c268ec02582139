package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.view.View;

import com.tencent.ysdk.module.share.ShareApi;

/**
 * Stand-in for a tap on the float menu's screenshot button (not in the tree): closes the menu and
 * shares a capture of the game's screen.
 */
class CaptureClickListener extends IconClickListener {

    CaptureClickListener(FloatMenuView menu) {
        super(menu);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ShareApi.getInstance().captureScreen();
    }
}
