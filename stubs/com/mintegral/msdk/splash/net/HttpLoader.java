// Stand-in for the com.mintegral SDK's ad request (not in the tree): sends the form fields to the ad
// server on a worker thread and hands the answer to the callback on the main thread.
package com.mintegral.msdk.splash.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.common.net.BaseLoadCallback;
import com.mintegral.msdk.base.common.net.params.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLoader {
    /** Method 0 sends the fields in the query (GET); any other sends them as a form (POST). */
    public static final int METHOD_GET = 0;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mtg-http");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpLoader(Context context) {
    }

    public void request(int method, String url, RequestParams params, BaseLoadCallback callback) {
        EXECUTOR.execute(() -> {
            int code;
            String body;
            try {
                String form = params == null ? "" : params.toFormBody();
                HttpURLConnection conn = (HttpURLConnection) new URL(method == METHOD_GET ? url + "?" + form : url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (method != METHOD_GET) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = conn.getResponseCode();
                try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                    body = bytes.toString("UTF-8");
                }
            } catch (Exception e) {
                String msg = "network error: " + e.getMessage();
                mainHandler.post(() -> callback.onLoadFailed(-1, msg));
                return;
            }
            int httpCode = code;
            String answer = body;
            mainHandler.post(() -> callback.onResponse(httpCode, answer));
        });
    }
}
