/*
 * Stand-in for the com.umeng online config SDK (not served by the registry): only the members that
 * the project calls, and setServerParams(), which plays the online console where the game's
 * operators set the params. An update fetches them on the main thread, keeps them on the device
 * and tells the listener when they changed; getConfigParamsJson answers the kept params (null
 * before the first update). No server is reached.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class OnlineConfigAgent {
    private static final String TAG = "OnlineConfigAgent";
    private static final String SP_NAME = "umeng_online_config";
    private static final String SP_KEY_PARAMS = "params";
    private static OnlineConfigAgent instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private JSONObject mServerParams;
    private UmengOnlineConfigureListener mListener;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public void setServerParams(JSONObject params) {
        mServerParams = params;
    }

    public void updateOnlineConfig(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                if (mServerParams == null || mServerParams.toString().equals(sp.getString(SP_KEY_PARAMS, null))) {
                    Log.i(TAG, "updateOnlineConfig no change");
                    return;
                }
                sp.edit().putString(SP_KEY_PARAMS, mServerParams.toString()).commit();
                Log.i(TAG, "updateOnlineConfig params:" + mServerParams);
                if (mListener != null) {
                    mListener.onDataReceived(mServerParams);
                }
            }
        });
    }

    public JSONObject getConfigParamsJson(Context context) {
        String params = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_KEY_PARAMS, null);
        try {
            return params == null ? null : new JSONObject(params);
        } catch (Exception e) {
            return null;
        }
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        mListener = listener;
    }
}
