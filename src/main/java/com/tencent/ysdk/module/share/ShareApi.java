/*
 * Gives the game one lazily created entry point to the share feature and forwards each call to the
 * module registered under "share" in ModuleManager. getInstance looks that module up once, on
 * first use, and keeps the result for the life of the process. When the manager or the module is
 * missing, or the module is not a ShareInterface, the cached instance holds no delegate. In that
 * case every void method does nothing and checkWXCallBack answers false.
 */
package com.tencent.ysdk.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * ShareApi 对外提供接口类
 */
public class ShareApi {
    /**
     * Volatile so that threads reading it outside the lock in getInstance see the fully built
     * instance published inside the lock.
     */
    private static volatile ShareApi instance = null;

    /**
     * Stays null when the share module could not be found, and every forwarding method checks it
     * before use.
     */
    private ShareInterface shareInterface = null;

    private ShareApi() {

    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from building two instances.
     */
    public static ShareApi getInstance() {
        if (instance == null) {
            synchronized (ShareApi.class) {
                if (instance == null) {
                    // The delegate is attached to a local object, and that object is assigned to
                    // instance only at the end, so no caller can get an instance whose delegate is
                    // still unset.
                    ShareApi api = new ShareApi();
                    ModuleManager moduleManager = ModuleManager.getInstance();
                    if (null != moduleManager) {
                        Module module = moduleManager.getModule("share");
                        if (module != null && module instanceof ShareInterface){
                            api.shareInterface = (ShareInterface) module;
                            Logger.i("YSDK_DOCTOR", "ShareApi");
                        } else {
                            Logger.i("YSDK_DOCTOR", "ShareApi module is bad");
                        }
                    }
                    // Assigned even when the lookup failed, so a missing module is never looked up
                    // again and the instance stays a set of no-ops.
                    instance = api;
                }

            }
        }
        return instance;
    }

    public void captureScreen() {
        if (shareInterface != null){
            shareInterface.captureScreen();
        }
    }

    /**
     * Without a delegate this returns false, which the caller sees the same as an intent that is
     * not a share reply.
     */
    public boolean checkWXCallBack(Intent intent) {
        if (shareInterface != null){
            return shareInterface.checkWXCallBack(intent);
        }
        return false;
    }

    /**
     * Forwards the host activity's result so the module can route a QQ share reply to its
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareInterface != null){
            shareInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 注册分享回调
     *
     * @param userCallBack
     */
    public void regShareCallBack(ShareCallBack userCallBack) {
        if (shareInterface != null){
            shareInterface.setShareCallBack(userCallBack);
        }
    }

    /**
     * 注册截屏回调
     *
     * @param capturer
     */
    public void setScreenCapturer(IScreenImageCapturer capturer) {
        if (shareInterface != null){
            shareInterface.setScreenCapturer(capturer);
        }
    }

    /**
     * 分享，直接弹出对话框提示分享类型
     */
    public void share(Bitmap bitmap, String title, String desc, String localExtInfo) {
        if (shareInterface != null){
            shareInterface.share(bitmap, title, desc, localExtInfo);
        }

    }

    /**
     * 分享到QQ好友, 仅支持图片分享
     */
    public void shareToQQFriend(Bitmap bitmap, String title, String desc,
                                String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareToQQFriend(bitmap, title, desc, localExtInfo);
        }

    }

    /**
     * The URL variants here are named shareURL... and map onto the interface's shareUrl... methods
     * with the same argument order.
     */
    public void shareURLToQQFriend(String title, String url, String summary,
                                   String imgUrl, String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareUrlToQQFriend(title, url, summary, imgUrl, localExtInfo);
        }

    }

    /**
     * 分享到QQ空间, 仅支持图片分享
     */
    public void shareToQZone(Bitmap bitmap, String title, String desc,
                             String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareToQZone(bitmap, title, desc, localExtInfo);
        }

    }

    public void shareURLToQZone(String title, String url, String summary,
                                String imgUrl, String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareUrlToQZone(title, url, summary, imgUrl, localExtInfo);
        }
    }

    /**
     * 分享到微信好友, 仅支持图片分享
     */
    public void shareToWXFriend(Bitmap bitmap, String title, String desc,
                                String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareToWXFriend(bitmap, title, desc, localExtInfo);
        }
    }

    public void shareURLToWXFriend(String title, String url, String summary,
                                   String imgUrl, String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareUrlToWXFriend(title, url, summary, imgUrl, localExtInfo);
        }
    }

    /**
     * 分享到微信朋友圈, 仅支持图片分享
     */
    public void shareToWXTimeline(Bitmap bitmap, String title, String desc,
                                  String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareToWXTimeline(bitmap, title, desc, localExtInfo);
        }
    }

    public void shareURLToWXTimeline(String title, String url, String summary,
                                     String imgUrl, String localExtInfo) {
        if (shareInterface != null){
            shareInterface.shareUrlToWXTimeline(title, url, summary, imgUrl, localExtInfo);
        }
    }

}
