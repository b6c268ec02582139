package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry class (com.tencent.tauth, not served by a registry). A share
 * hands its bundle to the QQ app with startActivityForResult (request 10103 for a friend, 10104 for
 * QZone); the app's answer comes back through the game's onActivityResult and is decoded by
 * onActivityResultData: RESULT_OK with "result"="complete" is a success, RESULT_OK with
 * "result"="error" an error ("error_code", "error_msg", "error_detail"), anything else a cancel.
 */
public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, REQUEST_QZONE_SHARE, listener);
    }

    private void share(Activity activity, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", String.valueOf(e.getMessage())));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE || listener == null) {
            return false;
        }
        String result = data == null ? null : data.getStringExtra("result");
        if (resultCode == Activity.RESULT_OK && "complete".equals(result)) {
            listener.onComplete(new JSONObject());
        } else if (resultCode == Activity.RESULT_OK && "error".equals(result)) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"),
                    data.getStringExtra("error_detail")));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
