/*
 * Downloads images over HTTP, decodes them near a requested size and keeps the results in a
 * per-URL cache of soft references shared through the singleton. Downloads run on an
 * ExecutorManager thread and deliver results to the main thread through mainHandler. Blurred
 * bitmaps are produced by BitmapUtils, and the latest one is held in blurredBitmapRef.
 */
package com.anythink.nativead.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.executor.ExecutorManager;
import com.anythink.nativead.loader.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Image loader
 */
public final class ImageLoader {

    Handler mainHandler;
    /**
     * Keyed by image URL. Values are soft references, so the garbage collector may clear a bitmap
     * under memory pressure, and the next request for that URL then downloads it again.
     */
    ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache;

    /**
     * Holds only the most recent blurred result; each blurBitmap call replaces it.
     */
    SoftReference<Bitmap> blurredBitmapRef;

    private static ImageLoader sInstance;

    public static synchronized ImageLoader getInstance(){
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }

        return sInstance;
    }

    public ImageLoader() {
        super();
        mainHandler = new Handler(Looper.getMainLooper());
        bitmapCache = new ConcurrentHashMap<>();
    }

    /**
     * Load image
     *
     * @param url imageUrl
     */
    public final void loadImage(final String url, final int reqSize, final ImageCallback callback) {

        // On a hit the callback runs at once on the calling thread. A miss, or an entry whose
        // bitmap was cleared, downloads on an executor thread and reports on the main thread.
        SoftReference<Bitmap> cacheRef = bitmapCache.get(url);
        if (cacheRef != null && cacheRef.get() != null) {
            callback.onLoadSuccess(cacheRef.get());
        } else {
            ExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    InputStream in = null;
                    try {
                        URL urlObj = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setReadTimeout(30000);
                        conn.setConnectTimeout(30000);
                        conn.connect();
                        // Any status other than 200 is reported as a failure without reading the
                        // body.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//请求成功
                            in = conn.getInputStream();//获取输入流

                            //使用ByteArrayOutputStream因为InputStream不支持重复读，读了一次的就不能在读了，要想放用ByteBuffer或者ByteArrayOutputStream存一下才能用到后面
                            byte[] buffer = new byte[1024*2];
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();//内存输出流，用于临时存放数据
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                baos.write(buffer,0,len);
                            }
                            byte[] bytes = baos.toByteArray();

                            final BitmapFactory.Options outOptions = new BitmapFactory.Options();

                            outOptions.inJustDecodeBounds = true;//只读取图片尺寸
                            // With inJustDecodeBounds set, this pass fills only outWidth and
                            // outHeight, which the sample-size calculation needs.
                            BitmapFactory.decodeByteArray(bytes,0,bytes.length,outOptions);

                            // The same reqSize bounds both sides. Example: a 1000x800 image with
                            // reqSize 200 doubles once (400 and 500 exceed 200, but 200 and 250 do
                            // not both exceed it), leaving 200000 pixels against a cap of 160000.
                            // A further quarter would fall below the cap, so the sample size stays
                            // 2 and the image decodes at 500x400.
                            outOptions.inSampleSize = BitmapUtils.calculateInSampleSize(outOptions, reqSize, reqSize);
                            outOptions.inJustDecodeBounds = false;
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length,outOptions);

                            final SoftReference<Bitmap> ref = new SoftReference<>(bitmap);
                            // The bitmap is cached before the callback is posted, so a request
                            // made after this point finds it in the cache.
                            bitmapCache.put(url, ref);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoadSuccess(ref.get());
                                    }
                                }
                            });
                            baos.close();//关闭流
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoadFailed();
                                    }
                                }
                            });
                        }

                    } catch (Throwable e) {
                        // Malformed URLs, connection and read errors, and decode failures all land
                        // here and are reported as a plain failure.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onLoadFailed();
                                }
                            }
                        });
                    } finally {
                        // The input stream is closed on every path that opened it, and close
                        // errors are ignored.
                        if (null != in) {
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Blur bitmap
     */
    public final Bitmap blurBitmap(Context context, Bitmap inputBitmap) {
        // Returns BitmapUtils.blurBitmap's result: the input shrunk to a third of each side,
        // blurred with RenderScript at radius 25 and darkened with a translucent black layer. It
        // is null when that step fails.
        Bitmap outputBitmap = null;
        try {
            blurredBitmapRef = new SoftReference<>(BitmapUtils.blurBitmap(context, inputBitmap));
            outputBitmap = blurredBitmapRef.get();
        } catch (Exception e){
            e.printStackTrace();
        }

        return outputBitmap;
    }
    
    public interface ImageCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed();
    }
}
