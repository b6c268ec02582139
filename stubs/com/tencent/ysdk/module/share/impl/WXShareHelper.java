package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.ysdk.libware.log.Logger;

import java.io.File;

/**
 * Stand-in for the SDK's WeChat share helper (not in the tree): builds the WeChat open SDK's
 * request (wechat-sdk-android) and sends it. Each request's transaction starts with
 * ShareModule.WXSharePrefix, which is how checkWXCallBack knows WeChat's answer as a share's.
 */
public class WXShareHelper {
    private final IWXAPI api;

    public WXShareHelper(IWXAPI api) {
        this.api = api;
    }

    public void shareImageToFriend(File image, String title, String desc) {
        send(imageMessage(image, title, desc), SendMessageToWX.Req.WXSceneSession);
    }

    public void shareImageToTimeline(File image, String title, String desc) {
        send(imageMessage(image, title, desc), SendMessageToWX.Req.WXSceneTimeline);
    }

    /** A web page; the thumb may be null. */
    public void shareUrl(boolean toFriend, String url, String title, String summary, Bitmap thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = summary;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        send(message, toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
    }

    private static WXMediaMessage imageMessage(File image, String title, String desc) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = image.getAbsolutePath();
        WXMediaMessage message = new WXMediaMessage(imageObject);
        message.title = title;
        message.description = desc;
        return message;
    }

    private void send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareModule.WXSharePrefix + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        boolean sent = api != null && api.sendReq(req);
        Logger.info(ShareModule.TAG, "WeChat share " + req.transaction + (sent ? " sent" : " not sent"));
    }
}
