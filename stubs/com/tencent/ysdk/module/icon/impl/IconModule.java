package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.icon.IconInterface;
import com.tencent.ysdk.module.icon.impl.floatmenu.IconManager;
import com.tencent.ysdk.module.icon.impl.floatmenu.view.TouchStrategyFactory;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Stand-in for the SDK's "icon" module (not in the tree), the one IconApi finds: the floating icon
 * of IconWindowManager on the current activity, shown after each successful login (when the icon
 * settings switch it on) and on loadIcon; the window work runs on the main thread.
 */
public class IconModule extends Module implements IconInterface {
    private volatile boolean loaded;

    public IconModule() {
        this.name = "icon";
    }

    @Override
    public void init() {
        super.init();
        UserApi.setUserInnerLoginListener(new UserLoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                if (ret.ret == 0 && ret.flag == 0) {
                    loadIcon();
                }
            }
        });
    }

    @Override
    public void loadIcon() {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.getInstance().getCurrentActivity() == null) {
                    Logger.w(IconUtils.TAG, "no activity to show the icon on");
                    return;
                }
                loaded = true;
                IconWindowManager.getInstance().showIconWindow(IconManager.getInstance().getIconUrl());
            }
        });
    }

    @Override
    public void hideIcon() {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    IconWindowManager.getInstance().hideFloatWindow();
                    IconWindowManager.getInstance().hideIconWindow();
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (loaded) {
            IconWindowManager.getInstance().onResume();
        }
    }

    @Override
    public void onPause() {
        if (loaded) {
            IconWindowManager.getInstance().onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (loaded) {
            loaded = false;
            IconWindowManager.getInstance().closeAllView();
        }
    }

    @Override
    public String getIconVersion() {
        return IconManager.getInstance().getVersion();
    }

    /** Both scenes (the game's start and its exit) open the float menu beside the icon. */
    @Override
    public void showPopView(final int scene) {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(IconUtils.TAG, "showPopView " + scene);
                if (loaded) {
                    IconWindowManager.getInstance().showFloatWindow();
                }
            }
        });
    }

    @Override
    public void setNotchSupport(boolean supported) {
        TouchStrategyFactory.setNotchSupported(supported);
        if (loaded && IconWindowManager.getInstance().iconPositioner != null) {
            IconWindowManager.getInstance().iconPositioner.setNotchSupported(supported);
        }
    }
}
