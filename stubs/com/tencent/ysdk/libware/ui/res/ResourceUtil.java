package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.framework.SdkManager;

/**
 * Stand-in for the SDK's resource lookup by name (not in the tree); the one class behind the
 * several ResourceUtil names the views import. Ids are looked up in the app's package; an
 * unknown name gives 0.
 */
public class ResourceUtil {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Context context = SdkManager.getInstance().getAppContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
