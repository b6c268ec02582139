/*
 * Exposes the icon feature through a lazily created singleton. The singleton looks up the module
 * registered under "icon" and forwards each call to it as an IconInterface. When that lookup
 * fails, the interface stays null and every call does nothing, with getIconVersion returning an
 * empty string.
 */
package com.tencent.ysdk.module.icon;

import android.app.Activity;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;

public class IconApi {

    public static final int ALERT_SCENE_INIT = 1;

    public static final int ALERT_SCENE_EXIST = 2;

    protected IconInterface iconInterface = null;
    private static volatile IconApi instance = null;

    private IconApi() {
    }

    /**
     * The instance is published only after iconInterface is set, so a thread passing the unlocked
     * null check never sees a half-built object. A failed lookup, including a null ModuleManager,
     * is never retried.
     */
    public static IconApi getInstance() {
        if (instance == null) {
            synchronized (IconApi.class) {
                if (instance == null) {
                    IconApi api = new IconApi();
                    ModuleManager moduleManager = ModuleManager.getInstance();
                    if (moduleManager != null) {
                        Module module = moduleManager.getModule("icon");
                        if (module != null && module instanceof IconInterface) {
                            api.iconInterface = (IconInterface) module;
                            Logger.info("YSDK_DOCTOR", "IconApi");
                        } else {
                            Logger.info("YSDK_DOCTOR", "IconApi module is bad");
                        }
                    }
                    instance = api;
                }
            }
        }
        return instance;
    }

    /**
     * Only loadIcon and hideIcon catch exceptions from the module; the lifecycle and pop-view
     * calls let them propagate to the caller.
     */
    public void loadIcon() {
        if (iconInterface != null) {
            try {
                iconInterface.loadIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideIcon() {
        if (iconInterface != null) {
            try {
                iconInterface.hideIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The activity argument is not passed on; the module is only told that the lifecycle event
     * happened.
     */
    public void onResume(Activity activity) {
        if (iconInterface != null) {
            iconInterface.onResume();
        }
    }

    public void onPause(Activity activity) {
        if (iconInterface != null) {
            iconInterface.onPause();
        }
    }

    public void onDestroy(Activity activity) {
        if (iconInterface != null) {
            iconInterface.onDestroy();
        }
    }

    public String getIconVersion() {
        if (iconInterface != null) {
            return iconInterface.getIconVersion();
        }
        return "";
    }

    public void showPopView(int scene) {
        if (iconInterface != null) {
            iconInterface.showPopView(scene);
        }
    }
}
