/*
 * Stand-in for the com.umeng push SDK (not served by the registry): the handler of a clicked
 * notification's custom action; the app overrides dealWithCustomAction.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
