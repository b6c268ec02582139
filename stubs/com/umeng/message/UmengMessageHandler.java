/*
 * Stand-in for the com.umeng push SDK (not served by the registry): the handler that builds the
 * notification of a received message; the app overrides getNotification.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
