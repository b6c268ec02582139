// Stand-in for the com.mintegral SDK's image loader (not in the tree): downloads an image into the
// cache folder on a worker thread, decodes it, and answers on the main thread.
package com.mintegral.msdk.base.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.videocommon.download.CampaignDownloadTask;

import java.io.File;

public final class ImageLoader {
    private static ImageLoader instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void load(String url, ImageLoadListener listener) {
        new Thread(() -> {
            File file = new File(context.getCacheDir(), "mintegral/image/" + CommonMD5.getMD5(url));
            String error;
            try {
                if (!file.exists()) {
                    CampaignDownloadTask.fetch(url, file);
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    mainHandler.post(() -> listener.onSuccessLoad(bitmap, url));
                    return;
                }
                error = "not an image";
            } catch (Exception e) {
                error = e.getMessage();
            }
            String msg = error;
            mainHandler.post(() -> listener.onFailedLoad(msg, url));
        }, "mtg-image").start();
    }
}
