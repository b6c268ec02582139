package com.tencent.ysdk.framework.request;

import android.os.Handler;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the SDK's HTTP executor (not in the tree). Each request runs on the SDK's request
 * thread: its URL is getRequestUrl(), it is a POST when it has postData and a GET otherwise, and the
 * reply goes to the request's handler.
 */
public class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private static final int TIMEOUT_MS = 15000;
    private Handler handler;

    public static TaskScheduler getInstance() {
        return instance;
    }

    public synchronized void sendRequest(final BaseRequest request) {
        if (handler == null) {
            handler = new Handler(ThreadManager.getInstance().getLooper(2));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    /**
     * The same as sendRequest, under the name the task callers use.
     */
    public void submit(BaseRequest request) {
        sendRequest(request);
    }

    void execute(BaseRequest request) {
        request.startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        int status = 0;
        String body;
        try {
            String url = request.getRequestUrl();
            Logger.debug("YSDK_REQUEST", "send " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            request.prepareConnection(connection);
            if (request.postData != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.postData);
                }
            }
            status = connection.getResponseCode();
            body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (Exception e) {
            Logger.error("YSDK_REQUEST", "request failed: " + e);
            body = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (status >= 200 && status < 300) {
            request.handler.onResponse(status, body);
        } else {
            request.handler.onFailure(status, body);
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
