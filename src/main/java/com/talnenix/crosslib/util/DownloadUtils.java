/*
 * Downloads a URL on a new background thread into the directory from FileUtils.getDownloadPath,
 * naming the file after the URL's last path segment. When the copy completes, the absolute path
 * goes to the listener. The listener is called on that background thread, not on the activity's
 * main thread. Any failure is only logged, and the listener is then not called.
 */
package com.talnenix.crosslib.util;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.talnenix.crosslib.listener.DownloadListenerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程把文件下载到FileUtils.getDownloadPath, 完成后回调文件路径; 失败只打日志
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private final Activity mActivity;

    public DownloadUtils(Activity activity) {
        mActivity = activity;
    }

    public void downloadFile(final String url, final DownloadListenerImpl listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A URL with no path has no last segment, so File throws here and the run ends
                    // in the catch. An existing file with the same name is overwritten.
                    File file = new File(FileUtils.getDownloadPath(mActivity), Uri.parse(url).getLastPathSegment());
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = is.read(buffer)) > 0; ) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        // Disconnects after both streams are closed, whether the copy succeeded or
                        // threw.
                        connection.disconnect();
                    }
                    Log.e(TAG, "downloadFile done:" + file);
                    listener.onFinish(file.getAbsolutePath());
                } catch (Throwable e) {
                    Log.e(TAG, "downloadFile failed url:" + url + " " + e);
                }
            }
        }).start();
    }
}
