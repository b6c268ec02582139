/*
 * Downloads images over HttpURLConnection on a new thread per request and hands each Bitmap to the
 * main thread through a Handler on the main looper, where views may be touched. displayImage and
 * displayCornetImage share load, which skips a null view or an empty URL and does nothing further
 * when the download returns null. loadImage instead always calls back, passing null on failure. A
 * single lazily created instance holds the application context, whose Resources are needed to
 * build rounded drawables.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载: 后台线程下载, 主线程设置到ImageView
 */
public class ImageLoaderUtils {
    private static final String TAG = "ImageLoaderUtils";

    private static ImageLoaderUtils mInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoaderUtils(Context context) {
        // The static instance keeps the application context rather than the caller's context, so
        // it never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads cannot both create the instance. Later calls ignore their
     * context argument.
     */
    public static synchronized ImageLoaderUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoaderUtils(context);
        }
        return mInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        load(imageView, url, 0);
    }

    /**
     * 圆角图片, cornerPx为圆角半径(像素)
     */
    public void displayCornetImage(ImageView imageView, String url, int cornerPx) {
        load(imageView, url, cornerPx);
    }

    /**
     * 加载图片, 完成后在主线程回调; 加载失败时bitmap为null
     */
    public void loadImage(final String url, final ImageloaderListenerImpl listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view argument is always null on this path.
                        listener.onLoadingComplete(url, null, bitmap);
                    }
                });
            }
        }).start();
    }

    private void load(final ImageView imageView, final String url, final int cornerPx) {
        if (imageView == null || StringUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A radius above 0 wraps the bitmap in a RoundedBitmapDrawable, so 16
                        // rounds each corner with a 16-pixel radius. A radius of 0 or less shows
                        // the bitmap unchanged.
                        if (cornerPx > 0) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                            drawable.setCornerRadius(cornerPx);
                            imageView.setImageDrawable(drawable);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream is = connection.getInputStream();
            // decodeStream returns null for data it cannot decode as an image; that case is logged
            // and passed on as null.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            connection.disconnect();
            if (bitmap == null) {
                LogUtils.e(TAG, "ImageLoaderUtils decode failed url:" + url);
            }
            return bitmap;
        } catch (Throwable e) {
            // Network and URL errors are logged and turn into a null result.
            LogUtils.e(TAG, "ImageLoaderUtils load failed url:" + url + " " + e);
        }
        return null;
    }

    /**
     * 图片加载完成的回调
     */
    public static class ImageloaderListenerImpl {
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        }
    }
}
