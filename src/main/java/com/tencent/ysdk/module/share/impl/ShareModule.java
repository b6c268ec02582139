/*
 * Carries out sharing of images and links to QQ friends, QZone, WeChat friends, WeChat timeline
 * and a BBS channel, and turns each channel's reply into a success, cancel or error callback. Each
 * share call first builds a fresh shareRet holding the channel, the cleaned extInfo and the
 * capture flag. It then hands the work to the QQ helper directly or to a task: images are saved as
 * PNG files in the cache dir and submitted to TaskScheduler, and WeChat links run in a
 * UrlShareTask. Replies arrive later through QQShareListener (fed by onActivityResult),
 * BBSShareListener or checkWXCallBack, which all write into that same shareRet and pass it to
 * shareCallBack. init must run first, because it builds the helpers and shareCallBack.
 */
package com.tencent.ysdk.module.share.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.task.TaskScheduler;
import com.tencent.ysdk.libware.hash.Md5Util;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.icon.impl.IconReporter;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.ShareInterface;
import com.tencent.ysdk.module.share.impl.ShareRet.ShareType;
import com.tencent.ysdk.module.share.task.ShareImageTask;
import com.tencent.ysdk.module.user.impl.qq.QQLoginManager;
import com.tencent.ysdk.module.user.impl.wx.WXLoginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareModule extends Module implements ShareInterface{

    public static final String TAG = "YSDK_SHARE";

    /**
     * checkWXCallBack claims only those intents whose "wx_transaction" extra starts with this
     * prefix.
     */
    public static final String WXSharePrefix = "WXShare";
    private IWXAPI wxApi;
    private Tencent tencent;
    private QQShareListener qqListener;
    private SharePanel sharePanel;
    /**
     * Copied into shareRet.isFromCap by each image share; share() resets it to false.
     */
    boolean fromScreenCapture = false;

    /**
     * These helpers stay null until initHelpers runs, and they stay null for good when the share
     * switch is off.
     */
    QQShareHelper qqShareHelper;
    WXShareHelper wxShareHelper;
    BBSShareHelper bbsShareHelper;
    ScreenCaptureHelper screenCaptureHelper;

    // 分享时，填充分享结果数据
    ShareRet shareRet;

    /**
     * Built in initHelpers around this module; every listener and checkWXCallBack reports through
     * it, not through userCallBack.
     */
    private ShareCallBack shareCallBack;
    // 业务层设置的回调对象
    ShareCallBack userCallBack;

    /**
     * Sets the name "share", which is the same key ShareApi passes to ModuleManager.getModule.
     */
    public ShareModule() {
        this.name = "share";
    }

    /*
     * 下载URL内容到缓存目录，文件已存在时直接返回
     */
    File downloadToCache(String url) throws IOException {
        // The cache file is named by the MD5 hex of the URL, so the same URL always maps to the
        // same file and a repeat call returns it without any network access.
        String filename = Md5Util.md5Hex(url);
        File dir = SdkManager.getInstance().getAppContext().getCacheDir();
        File target = new File(dir.toString(), filename);
        if (!target.exists()) {
            // The empty file is created before the request is opened, and the 1 KB copy loop then
            // fills it until read returns -1.
            target.createNewFile();
            URL externalUrl = new URL(url);
            URLConnection conn = externalUrl.openConnection();
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int read = 0;
            OutputStream output = new FileOutputStream(target);
            try {
                while ((read = is.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even when a read or write throws; an IOException from
                // opening the request propagates before either stream exists.
                output.close();
                is.close();
            }
        }
        return target;
    }

    /**
     * Reads the whole response into memory in 1 KB chunks and returns it; no cache file is used,
     * so each call downloads again.
     */
    final byte[] downloadBytes(String url) throws IOException {
        URL externalUrl = new URL(url);
        URLConnection conn = externalUrl.openConnection();
        InputStream is = conn.getInputStream();
        byte[] buffer = new byte[1024];
        int read = 0;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            while ((read = is.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            is.close();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the array taken on the line above is
        // unaffected.
        output.close();
        return result;
    }

    /**
     * Routes a link share by shareRet.shareType, so the caller must set shareRet first. QQ friend
     * and QZone links go straight to qqShareHelper, WeChat links run in a UrlShareTask, and any
     * other type is ignored.
     */
    private void dispatchUrlShare(String title, String url, String summary, String imgUrl) {
        ShareType shareType = shareRet.shareType;
        if (shareType == ShareType.QQFriendURL || shareType == ShareType.QZoneURL) {
            if (shareType == ShareType.QQFriendURL) {
                qqShareHelper.shareUrlToQQFriend(title, url, summary, imgUrl);
            } else if (shareType == ShareType.QZoneURL) {
                qqShareHelper.shareToQZone(imgUrl, url, title, summary);
            }
        } else if (shareType == ShareType.WXFriendURL || shareType == ShareType.WXTimeLineURL) {
            new UrlShareTask(this, title, shareType, url, summary, imgUrl).execute();
        }
    }

    /**
     * Trims, then cuts inputs longer than 20 characters to their first 20. A 25-character id keeps
     * characters 0 to 19. The result is kept only if it is all word characters, so "a-b" or null
     * becomes "".
     */
    private String sanitizeExtInfo(String localExtInfo) {
        // 仅接受由单词字符组成的extInfo，过长时截断
        String finalExtInfo = "";
        if (!TextUtils.isEmpty(localExtInfo)) {
            localExtInfo = localExtInfo.trim();
            if (localExtInfo.length() > 20) localExtInfo = localExtInfo.substring(0, 20);
            if (localExtInfo.matches("\\w+")) {
                finalExtInfo = localExtInfo;
            }
        }

        return finalExtInfo;

    }

    /**
     * Logs the click for the channel in shareRet, so shareRet and its shareType must be set; each
     * caller builds shareRet just before calling this.
     */
    private void reportShareClick() {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("shareChannel", shareRet.shareType.name());
        kv.put("isScreenCap", String.valueOf(shareRet.isFromCap));
        kv.put("extInfo", shareRet.extInfo);
        IconReporter.report("YSDK_Icon_SHARE_CLICK", 0,
                "click", kv);
    }

    /**
     * 将图片保存到本地并提交对应渠道的图片分享任务
     */
    private File buildAndSendImage(Bitmap bitmap, String title, String desc, String sign) {
        File fileImage = null;
        try {
            // QQ friend and QZone images go to a QQImageShareTask, and every other type, including
            // WeChat friend, WeChat timeline and BBS, goes to a WXImageShareTask. Either task is
            // wrapped with the file, type and capture flag in a ShareImageTask and submitted to
            // TaskScheduler.
            if (shareRet.shareType == ShareType.QQFriend
                    || shareRet.shareType == ShareType.QZone) {
                fileImage = saveBitmapToFile(bitmap);
                QQImageShareTask task = new QQImageShareTask(this, shareRet.shareType, title, desc,
                        fileImage);
                TaskScheduler.getInstance().submit(new ShareImageTask(fileImage,
                        shareRet.shareType, fromScreenCapture, task));
            } else {
                fileImage = saveBitmapToFile(bitmap);
                WXImageShareTask task = new WXImageShareTask(this, fileImage, shareRet.shareType, title, desc);
                TaskScheduler.getInstance().submit(new ShareImageTask(fileImage,
                        shareRet.shareType, fromScreenCapture, task));
            }
            fileImage = saveBitmapToFile(bitmap);
            // Reaching this line counts as success for the build step and is reported with code 0;
            // the share result itself comes later through a listener.
            reportShareError(0, "0", "", "build Image");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as the NullPointerException from a null bitmap, is reported as
            // -1 "Native Error", and the method returns null instead of the file.
            reportShareError(-1, "-1", "Native Error", "build Image");
            return null;
        }
        return fileImage;
    }

    /**
     * 将图片保存到本地
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        // The name carries the time to the second, so two saves within the same second write the
        // same file and the later one replaces the earlier.
        long currentTimeMillis = System.currentTimeMillis();
        String fileName = String.format("game%s.png",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(currentTimeMillis)));
        File cacheDir = SdkManager.getInstance().getAppContext().getCacheDir();
        File file = new File(cacheDir.toString(), fileName);

        if (!file.exists()) {
            try {
                // A failure here is only printed; the FileOutputStream below then either creates
                // the file itself or fails in turn.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fOut = null;
        try {

            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The file is returned even when writing failed, because every IO error above is only
        // printed, so it may be empty.
        return file;

    }

    /**
     * 通过API截屏
     */
    @Override
    public void captureScreen() {
        // screenCaptureHelper is null whenever init has not built the helpers, for example when
        // the share switch is off; the call then only logs an error.
        if (screenCaptureHelper == null) {
            Logger.e(TAG, "未注册分享截屏功能，请参考Wiki以及YSDK Demo处理截屏&分享模块");
            return;
        }

        new CaptureScreenTask(this).execute();
    }

    @Override
    public void init() {
        super.init();
        // With the switch off, neither the helpers nor shareCallBack are built, so replies reach
        // no callback and captureScreen only logs.
        if (Config.isSwitchEnabled("YSDK_SHARE_SWITCH", true)) {
            initHelpers();
        } else {
            Logger.w(TAG,"Share Module is closed");
        }
    }

    private void initHelpers() {
        // Reuses the QQ and WeChat API objects already held by the login managers.
        tencent = QQLoginManager.getInstance().getTencent();
        wxApi = WXLoginManager.getInstance().getWxApi();
        qqListener = new QQShareListener();

        qqShareHelper = new QQShareHelper(tencent, qqListener);
        wxShareHelper = new WXShareHelper(wxApi);
        bbsShareHelper = new BBSShareHelper(new BBSShareListener());
        screenCaptureHelper = new ScreenCaptureHelper();

        // Built last. Listeners and checkWXCallBack check it for null, so a reply that arrives
        // before init updates shareRet but calls no one.
        shareCallBack = new ShareCallBackForwarder(this);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // QQ好友分享与QQ空间分享的请求码
        if (requestCode == Tencent.REQUEST_QQ_SHARE
                || requestCode == Tencent.REQUEST_QZONE_SHARE) {
            // Only the QQ friend and QZone request codes are passed on, and onActivityResultData
            // then drives qqListener, which updates shareRet; other request codes are ignored.
            Tencent.onActivityResultData(requestCode, responseCode, data,
                    qqListener);
        }
    }

    /**
     * Turns QQ share replies into shareRet codes; each handler returns without a callback when no
     * share has set shareRet.
     */
    class QQShareListener implements IUiListener {

        @Override
        public void onCancel() {
            Logger.i(TAG, "QQ分享回调Cancel");
            // As in onComplete, an answer with no share in flight is dropped.
            if (shareRet == null) {
                return;
            }
            shareRet.retCode = ShareRet.ERR_QQ_ERR_USER_CANCEL;
            shareRet.retMsg = "用户取消";
            if (shareCallBack != null) {
                shareCallBack.onCancel(shareRet);
            }

        }

        @Override
        public void onComplete(Object response) {
            Logger.i(TAG, "QQ分享回调OK ");
            if (shareRet != null) {
                shareRet.retCode = ShareRet.SUCCESS;
                shareRet.retMsg = "分享成功";
                if (shareCallBack != null) {
                    shareCallBack.onSuccess(shareRet);
                }
            }

        }

        @Override
        public void onError(UiError error) {
            Logger.i(TAG, "QQ分享回调Err");
            if (shareRet == null) {
                return;
            }
            // The message joins the three error fields without separators: message "x", code -6
            // and detail "d" give "QQErrMsg:xQQErrCode:-6QQErrCode:d".
            shareRet.retCode = ShareRet.ERR_QQ_ERR_COMM;
            shareRet.retMsg = "QQErrMsg:" + error.errorMessage + "QQErrCode:"
                    + error.errorCode + "QQErrCode:" + error.errorDetail;
            if (shareCallBack != null) {
                shareCallBack.onError(shareRet);
            }

        }

        @Override
        public void onWarning(int code) {
            // Warnings are only logged; shareRet and the callback are left untouched.
            Logger.i(TAG, "QQLoginCallback onWarning " + code);
        }
    }

    /**
     * Each method writes into shareRet directly, so shareToBBS must have set shareRet before the
     * BBS helper reports back.
     */
    public class BBSShareListener {

        public void onShareSuccess() {
            shareRet.retCode = ShareRet.SUCCESS;
            shareRet.retMsg = "分享成功";
            if (shareCallBack != null) {
                shareCallBack.onSuccess(shareRet);
            }
        }

        public void onShareError(String code, String msg) {
            shareRet.retCode = ShareRet.ERR_BBS_ERR_COMM;
            // For code "7" and msg "fail", this gives "BBSErrMsg:fail QQErrCode:7".
            shareRet.retMsg = "BBSErrMsg:" + msg + " QQErrCode:" + code;
            if (shareCallBack != null) {
                shareCallBack.onError(shareRet);
            }
        }

        public void onShareCancel() {
            shareRet.retCode = ShareRet.ERR_BBS_USER_CANCEL;
            shareRet.retMsg = "用户取消";
            if (shareCallBack != null) {
                shareCallBack.onCancel(shareRet);
            }

        }
    }

    /**
     * Sends an event tagged with step and iRet, together with the channel, capture flag and
     * extInfo read from shareRet, so shareRet and its shareType must already be set.
     */
    protected void reportShareError(int iRet, String errCode, String msg,
                                    String step) {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("shareChannel", shareRet.shareType.name());
        kv.put("isScreenCap", String.valueOf(shareRet.isFromCap));
        kv.put("extInfo", shareRet.extInfo);// 接口传入
        kv.put("errCode", errCode);
        kv.put("errMsg", msg);
        IconReporter
                .report("YSDK_Icon_SHARE_API", iRet, step, kv);
    }

    /**
     * 弹出ysdk的分享面板
     */
    @Override
    public void share(Bitmap bitmap, String title, String summary, String extInfo) {
        // Resetting the flag makes any image share that reads it afterwards record isFromCap as
        // false, and passing false below hides the BBS option.
        fromScreenCapture = false;
        showSharePanel(bitmap, title, summary, false, sanitizeExtInfo(extInfo));
    }

    public void showSharePanel(Bitmap bitmap, String title, String summary,
                               boolean isFromScreenCapture, String extinfo) {
        Logger.i(TAG, "show share panel");
        // The panel-open event is reported before the panel is built or shown.
        HashMap<String, String> kv = new HashMap<>();
        kv.put("isScreenCap", String.valueOf(isFromScreenCapture));
        kv.put("extInfo", extinfo);
        IconReporter
                .report("YSDK_Icon_SHARE_PANEL_OPEN", 0,
                        "open", kv);
        // The panel is built once with the activity that is current at that time and is reused by
        // later calls; each call replaces its screenshot and sets a new listener carrying this
        // call's content.
        if (sharePanel == null) {
            sharePanel = new SharePanel(SdkManager.getInstance().getCurrentActivity());
        }
        // The BBS option is shown only when the image came from a screen capture.
        sharePanel.setBbsVisible(isFromScreenCapture);
        sharePanel.setScreenshot(bitmap);
        sharePanel
                .setListener(new SharePanelListener(this, bitmap, title, summary, extinfo));
        sharePanel.show();
    }

    @Override
    public void setShareCallBack(ShareCallBack userCallBack) {
        // Only stored here; replies are delivered through shareCallBack, which initHelpers built
        // around this module.
        this.userCallBack = userCallBack;
    }

    @Override
    public void setScreenCapturer(IScreenImageCapturer capturer) {
        // Hands the capturer to the helper built in initHelpers, so init must have run with the
        // share switch on.
        screenCaptureHelper.setCapturer(capturer);
    }

    /***
     * QQshare
     ****/
    @Override
    public void shareUrlToQQFriend(String title, String url, String summary,
                                   String imgUrl, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.QQFriendURL;
        // Link shares are never taken from a capture, so isFromCap is fixed to false, and the url
        // is kept in the result.
        shareRet.isFromCap = false;
        shareRet.url = url;
        dispatchUrlShare(title, url, summary, imgUrl);
        // Code 0 is reported as soon as dispatchUrlShare returns, so it records the request, not
        // the channel's reply, which comes later through a listener.
        ShareReporter.report(0, url, shareRet.shareType, "0", "");
    }

    /***
     * WXshare
     ****/
    @Override
    public boolean checkWXCallBack(Intent data) {
        Logger.i(TAG, "onResp");
        if (data != null) {
            String transaction = data.getStringExtra("wx_transaction");
            if (!TextUtils.isEmpty(transaction)) {
                // Only transactions that start with the "WXShare" prefix are claimed; any other or
                // missing transaction, or a null intent, returns false.
                if (transaction.startsWith(WXSharePrefix)) {
                    // With no share in flight, the reply is still claimed and true is returned,
                    // but no callback fires.
                    if (shareRet != null) {
                        // A missing error code reads as -1 before the switch maps it.
                        int errCode = data.getIntExtra("wx_share_err_code", -1);
                        // Success maps to onSuccess and user cancel to onCancel; every other code,
                        // listed or not, goes to onError with its own retCode and message.
                        switch (errCode) {
                            case BaseResp.ErrCode.ERR_OK:
                                shareRet.retCode = ShareRet.SUCCESS;
                                shareRet.retMsg = "分享成功";
                                if (shareCallBack != null) {
                                    shareCallBack.onSuccess(shareRet);
                                }
                                break;

                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                shareRet.retCode = ShareRet.ERR_WX_ERR_USER_CANCEL;
                                shareRet.retMsg = "用户取消";
                                if (shareCallBack != null) {
                                    shareCallBack.onCancel(shareRet);
                                }
                                break;

                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                shareRet.retCode = ShareRet.ERR_WX_ERR_AUTH_DENIED;
                                shareRet.retMsg = "认证失败";
                                if (shareCallBack != null) {
                                    shareCallBack.onError(shareRet);
                                }
                                break;

                            case BaseResp.ErrCode.ERR_COMM:
                                shareRet.retCode = ShareRet.ERR_WX_ERR_ERR_COMM;
                                shareRet.retMsg = "一般未知错误";
                                if (shareCallBack != null) {
                                    shareCallBack.onError(shareRet);
                                }
                                break;

                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                shareRet.retCode = ShareRet.ERR_WX_ERR_UNSUPPORT;
                                shareRet.retMsg = "微信不支持";
                                if (shareCallBack != null) {
                                    shareCallBack.onError(shareRet);
                                }
                                break;
                            case BaseResp.ErrCode.ERR_SENT_FAILED:
                                shareRet.retCode = ShareRet.ERR_WX_ERR_SENT_FAILED;
                                shareRet.retMsg = "发送失败";
                                if (shareCallBack != null) {
                                    shareCallBack.onError(shareRet);
                                }
                                break;
                            default:
                                shareRet.retCode = ShareRet.ERR_WX_ERR_UNKNOWN;
                                shareRet.retMsg = "未知错误";
                                if (shareCallBack != null) {
                                    shareCallBack.onError(shareRet);
                                }
                                break;
                        }
                    }

                    // True tells the caller the intent was a share reply, whatever its error code.
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void shareToQQFriend(Bitmap bitmap, String title, String desc,
                                String extInfo) {
        // The click is reported after the image is sent; the QZone path reports it before.
        extInfo = sanitizeExtInfo(extInfo);
        // A new ShareRet replaces any earlier one, so a reply still due from a previous share is
        // written into this one.
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.QQFriend;
        // isFromCap copies whatever value fromScreenCapture holds at call time.
        shareRet.isFromCap = fromScreenCapture;
        buildAndSendImage(bitmap, title, desc, extInfo);
        reportShareClick();
    }

    @Override
    public void shareUrlToQZone(String title, String url, String summary,
                                String imgUrl, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.QZoneURL;
        shareRet.isFromCap = false;
        shareRet.url = url;
        dispatchUrlShare(title, url, summary, imgUrl);
        ShareReporter.report(0, url, shareRet.shareType, "0", "");
    }

    @Override
    public void shareToQZone(Bitmap bitmap, String title, String desc,
                             String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.QZone;
        shareRet.isFromCap = fromScreenCapture;
        // The click event goes out before the image is built, so it is sent even when
        // buildAndSendImage fails and returns null.
        reportShareClick();
        buildAndSendImage(bitmap, title, desc, extInfo);
    }

    @Override
    public void shareUrlToWXFriend(String title, String url, String summary,
                                   String imgUrl, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.WXFriendURL;
        shareRet.isFromCap = false;
        shareRet.url = url;
        // By this point dispatchUrlShare has only started the UrlShareTask, which sends the WeChat
        // link on its own.
        dispatchUrlShare(title, url, summary, imgUrl);
        ShareReporter.report(0, url, shareRet.shareType, "0", "");

    }

    @Override
    public void shareToWXFriend(Bitmap bitmap, String title, String desc,
                                String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.WXFriend;
        shareRet.isFromCap = fromScreenCapture;
        // buildAndSendImage sends WeChat friend images through a WXImageShareTask.
        buildAndSendImage(bitmap, title, desc, extInfo);
        reportShareClick();

    }

    @Override
    public void shareUrlToWXTimeline(String title, String url, String summary,
                                     String imgUrl, String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.WXTimeLineURL;
        shareRet.isFromCap = false;
        shareRet.url = url;
        dispatchUrlShare(title, url, summary, imgUrl);
        ShareReporter.report(0, url, shareRet.shareType, "0", "");
    }

    @Override
    public void shareToWXTimeline(Bitmap bitmap, String title, String desc,
                                  String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        // The timeline takes the same WXImageShareTask path as WXFriend, and only the shareType
        // passed to the task tells the two apart.
        shareRet.shareType = ShareType.WXTimeLine;
        shareRet.isFromCap = fromScreenCapture;
        buildAndSendImage(bitmap, title, desc, extInfo);
        reportShareClick();

    }

    public void shareToBBS(Bitmap bitmap, String title, String desc,
                           String extInfo) {
        extInfo = sanitizeExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.BBS;
        shareRet.isFromCap = fromScreenCapture;
        // buildAndSendImage has no BBS branch, so this image goes to a WXImageShareTask with type
        // BBS, and the reply comes back through BBSShareListener into the shareRet built here.
        buildAndSendImage(bitmap, title, desc, extInfo);
        reportShareClick();

    }

}
