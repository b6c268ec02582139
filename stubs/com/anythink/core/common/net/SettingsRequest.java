/*
 * Stand-in for the com.anythink ad SDK's settings request (not served by the registry): a GET of
 * URL with the app id, placement id and request type on the background pool. onStart is called at
 * once; then onSuccess with the answer's text (HTTP 200) or onError, and onFinish, on the worker
 * thread. URL points at this machine (see LocalServer).
 */
package com.anythink.core.common.net;

import android.content.Context;
import android.net.Uri;

import com.anythink.core.api.AdError;
import com.anythink.core.executor.ExecutorManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class SettingsRequest {
    public static String URL = "http://127.0.0.1:18090/settings";

    private final Context context;
    private final String appId;
    private final String placementId;

    public SettingsRequest(Context context, String appId, String placementId) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
    }

    public void request(final int type, final SettingsCallback callback) {
        callback.onStart();
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String errorCode = null;
                try {
                    String url = Uri.parse(URL).buildUpon().appendQueryParameter("app_id", appId)
                            .appendQueryParameter("pl_id", placementId).appendQueryParameter("type", String.valueOf(type))
                            .appendQueryParameter("package", context.getPackageName()).build().toString();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream()) {
                            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    } else {
                        errorCode = String.valueOf(code);
                    }
                } catch (Exception e) {
                    errorCode = String.valueOf(e);
                }
                if (errorCode == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(errorCode, new AdError("9990", "settings request failed: " + errorCode));
                }
                callback.onFinish();
            }
        });
    }
}
