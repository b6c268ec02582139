/*
 * Stand-in for the project's OAID plug-in (not in the tree), which asks the phone maker's device
 * identifier service for the advertising id. That service is not on this host, so initSDK only
 * logs that no id is available; nothing in the project reads the id.
 */
package com.talnenix.oaidplugin;

import android.content.Context;
import android.util.Log;

public class MiitHelper {
    private static final String TAG = "MiitHelper";

    public void initSDK(Context context) {
        Log.i(TAG, "initSDK: no device identifier service, no OAID for " + context.getPackageName());
    }
}
