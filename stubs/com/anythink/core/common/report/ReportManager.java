/*
 * Stand-in for the com.anythink ad SDK's reports (not served by the registry): each report or
 * tracker is a GET on the background pool; the reports go to URL, which points at this machine
 * (see LocalServer). A failed send is only logged.
 */
package com.anythink.core.common.report;

import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.utils.Log2;
import com.anythink.core.executor.ExecutorManager;

import java.net.HttpURLConnection;
import java.net.URL;

public final class ReportManager {
    private static final String TAG = "ReportManager";
    public static String URL = "http://127.0.0.1:18090/report";

    /** A resource download: result "1" done, "0" failed (with the error). */
    public static void reportDownload(String unitId, String sessionId, String url, String result, long fileSize, String error, long startTime, long downloadTime) {
        send(Uri.parse(URL).buildUpon().appendQueryParameter("type", "download").appendQueryParameter("unit_id", unitId)
                .appendQueryParameter("session_id", sessionId).appendQueryParameter("url", url).appendQueryParameter("result", result)
                .appendQueryParameter("size", String.valueOf(fileSize)).appendQueryParameter("error", error == null ? "" : error)
                .appendQueryParameter("start", String.valueOf(startTime)).appendQueryParameter("time", String.valueOf(downloadTime)).build().toString());
    }

    /** Calls a tracking or report URL (nothing for an empty one). */
    public static void send(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    Log2.debug(TAG, "sent " + url + " -> " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Log2.warn(TAG, "not sent " + url + ": " + e);
                }
            }
        });
    }
}
