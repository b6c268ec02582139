/*
 * Resolves a link on a new thread by following HTTP redirects by hand, making at most
 * MAX_JUMP_COUNT requests. Each step reads the response code and the Location header, then either
 * moves to the resolved Location or stops. The status and the last address reached go to the
 * listener through ThreadUtils.runUIThread.
 */
package com.talnenix.crosslib.util;

import android.app.Activity;
import android.util.Log;

import com.talnenix.commonsdk.base.utils.ThreadUtils;
import com.talnenix.crosslib.listener.JumpListenerImpl;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 在子线程请求链接并跟随302跳转, 到最后的地址(或跳到非http地址, 如market://)后在主线程回调
 */
public class JavaJumpUtils {
    private static final String TAG = "JavaJumpUtils";
    private static final int MAX_JUMP_COUNT = 10;
    public static final int JUMP_SUCCESS = 1;
    public static final int JUMP_FAILED = 0;

    public void startJavaJump(final Activity activity, final String url, final JumpListenerImpl listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = JUMP_FAILED;
                String lastUrl = url;
                try {
                    for (int i = 0; i < MAX_JUMP_COUNT && lastUrl.startsWith("http"); i++) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(lastUrl).openConnection();
                        // Automatic following is off so that each Location is seen and recorded in
                        // lastUrl.
                        connection.setInstanceFollowRedirects(false);
                        int code = connection.getResponseCode();
                        String location = connection.getHeaderField("Location");
                        connection.disconnect();
                        Log.e(TAG, "startJavaJump code:" + code + " url:" + lastUrl);
                        if (code >= 300 && code < 400 && location != null) {
                            lastUrl = URI.create(lastUrl).resolve(location).toString();
                        } else {
                            // Codes below 300 succeed. A 4xx, a 5xx, or a 3xx without a Location
                            // fails.
                            status = code < 300 ? JUMP_SUCCESS : JUMP_FAILED;
                            break;
                        }
                    }
                    // Ending on a non-http address counts as success and overrides the failed
                    // default. After ten http redirects the status stays failed.
                    if (!lastUrl.startsWith("http")) {
                        status = JUMP_SUCCESS;
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "startJavaJump failed url:" + lastUrl + " " + e);
                }
                // Final copies for the inner Runnable. The callback still runs after an exception,
                // with the last address reached.
                final int jumpStatus = status;
                final String jumpUrl = lastUrl;
                ThreadUtils.runUIThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        listener.onJumpDone(jumpStatus, jumpUrl);
                    }
                });
            }
        }).start();
    }
}
