/*
 * Stand-in for the com.umeng push SDK (not served by the registry): only the members that the
 * project calls, and deliver(), which plays the push server's part. Registration answers a device
 * token on the main thread; a delivered message is posted as the notification that the app's
 * message handler builds. No server is reached.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mResourcePackageName;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();
    private int mNotificationId;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        mResourcePackageName = packageName;
    }

    /**
     * Unlike the real Umeng agent, which asks its server and may call onFailure, this always
     * succeeds with a random token.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String deviceToken = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "register resourcePackageName:" + mResourcePackageName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    /**
     * A message from the push server: shows the notification that the message handler builds.
     */
    public void deliver(UMessage msg) {
        Notification notification = mMessageHandler.getNotification(mContext, msg);
        Log.i(TAG, "deliver title:" + msg.title + " notification:" + notification);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++mNotificationId, notification);
        }
    }
}
