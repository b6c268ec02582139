package com.tencent.ysdk;

import android.view.View;
import android.view.WindowManagerGlobal;

/** The windows the SDK put on the screen. */
final class YsdkWindows {

    private YsdkWindows() {
    }

    /** The root view of type T among the windows on the screen, or null. */
    static <T extends View> T find(Class<T> type) {
        // Returns the first matching root the name list yields, so only one of two windows of the
        // same type is ever found.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (type.isInstance(root)) {
                return type.cast(root);
            }
        }
        return null;
    }

    /** The view with this resource name inside the root. */
    static <T extends View> T child(View root, String idName) {
        // An unknown name gives resource id 0.
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }
}
