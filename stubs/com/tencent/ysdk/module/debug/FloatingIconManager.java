package com.tencent.ysdk.module.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.module.debug.view.FloatingIconView;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Stand-in for the SDK's debug icon manager (not in the tree): YSDKApi.showDebugIcon puts the
 * draggable debug icon on the game's activity; a tap on it shows the SDK's state (version, server,
 * app ids, the signed-in user) in a dialog.
 */
public class FloatingIconManager {
    private static final FloatingIconManager instance = new FloatingIconManager();
    private Activity activity;
    private FloatingIconView iconView;

    public static FloatingIconManager getInstance() {
        return instance;
    }

    public synchronized void show(Activity activity) {
        // an icon belongs to its activity's window, which takes it away with it
        if (this.activity != activity || iconView == null) {
            this.activity = activity;
            iconView = new FloatingIconView(activity);
        }
        iconView.show();
    }

    public synchronized WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    public void onIconClick() {
        SdkManager sdk = SdkManager.getInstance();
        UserLoginRet login = UserApi.getInstance().getLoginRecord();
        String info = "version: " + sdk.getSdkVersion()
                + "\ntag: " + sdk.getSdkTag()
                + "\nserver: " + Config.readConfig("YSDK_URL", "")
                + "\nqq appid: " + sdk.getQqAppId()
                + "\nwx appid: " + sdk.getWxAppId()
                + "\nchannel: " + sdk.getPlatformKey()
                + "\nlogin: flag " + login.flag + ", platform " + login.platform + ", openid " + login.open_id;
        new AlertDialog.Builder(activity).setTitle("YSDK debug").setMessage(info)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
