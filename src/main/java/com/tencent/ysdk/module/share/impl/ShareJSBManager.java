/*
 * Bridges share requests from H5 pages to ShareApi and returns the result to the page's
 * JavaScript. A lazily created singleton reads a config switch once. When the switch is on, each
 * public share call stores the JS callback id, name and index. It also parses title, description,
 * page and thumbnail URLs and extInfo from the request Uri, registers its callback with ShareApi
 * and starts the share. Cancel, error and success all funnel into sendShareResult, which posts one
 * JSON reply and clears the callback id and name.
 */
package com.tencent.ysdk.module.share.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.web.jsbridge.JsCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJSBManager {

  /**
   * Created on the first getInstance call; getInstance is synchronized so only one instance is
   * built.
   */
  private static ShareJSBManager instance;

  private ShareApi shareApi;
  private ShareCallBackImpl shareCallBack;

  //回调参数
  private String callbackId;
  private String callbackName;
  private int callbackIndex;
  private JsCallback jsCallback;

  private String thumbUrl;
  private String pageUrl;
  private String shareTitle;
  private String shareDescription;
  private String shareExtInfo;

  /**
   * H5分享开关是否开启
   */
  public boolean enabled;

  private ShareJSBManager() {
    // Read once, here. When the switch is off, shareApi and shareCallBack stay null, so every
    // entry point must pass checkEnabled before touching them.
    enabled = Config.isSwitchEnabled("YSDK_H5SHARE_SWITCH", true);
    if (enabled) {
      Logger.debug("ShareJSBManager", "ShareJSBManager is enable");

      shareApi = ShareApi.getInstance();
      shareCallBack = new ShareCallBackImpl();
    } else {
      Logger.debug("ShareJSBManager", "ShareJSBManager is closed");
    }
  }

  public static synchronized ShareJSBManager getInstance() {
    if (null == instance) {
      instance = new ShareJSBManager();
    }
    return instance;
  }

  /**
   * 发送分享结果
   */
  private synchronized void sendShareResult(ShareRet shareRet) {
    // A result that arrives with no pending callback is dropped silently, for example a second
    // result after the first reply was sent.
    if (jsCallback != null
        && !TextUtils.isEmpty(callbackId)
        && !TextUtils.isEmpty(callbackName)) {
      final JSONObject response = new JSONObject();
      // If a put throws, the response is only partly filled, but it is still sent below.
      try {
        response.put("shareType", shareRet.shareType.name());
        response.put("isFromCap", shareRet.isFromCap);
        response.put("retCode", shareRet.retCode);
        response.put("extInfo", shareRet.extInfo);
        response.put("retMsg", shareRet.retMsg);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      jsCallback.invokeCallback(callbackId, callbackIndex, callbackName, response.toString());
      //处理完就清除回调参数
      callbackId = null;
      callbackIndex = 0;
      callbackName = null;
    }
  }

  /**
   * 分享前的准备处理
   */
  private boolean prepareShare(String callbackId, String name, int index, Uri url,
      JsCallback callback) {
    if (!checkEnabled()) {
      return false;
    }
    this.callbackId = callbackId;
    this.callbackIndex = index;
    this.callbackName = name;
    jsCallback = callback;

    // Query parameters that are absent come back as null and are passed on to ShareApi unchanged.
    thumbUrl = url.getQueryParameter("thumbURL");
    pageUrl = url.getQueryParameter("pageURL");
    shareTitle = url.getQueryParameter("title");
    shareDescription = url.getQueryParameter("description");
    shareExtInfo = url.getQueryParameter("extInfo");

    // Registered again on every share, each time with the same ShareCallBackImpl instance.
    shareApi.regShareCallBack(shareCallBack);
    return true;
  }

  private boolean checkEnabled() {
    if (!enabled) {
      Logger.warn("ShareJSBManager is closed ,set Config Enable first.");
    }

    return enabled;
  }

  /************************************JS相关公共接口*****************************************/

  public synchronized void shareUrlToQQFriend(JsCallback callback, Uri url, int index,
      String name, String callbackID) {
    // When the switch is off, nothing is shared and the page's callback is never invoked.
    if (prepareShare(callbackID, name, index, url, callback)) {
      shareApi.shareURLToQQFriend(shareTitle, pageUrl, shareDescription, thumbUrl, shareExtInfo);
    }
  }

  public synchronized void shareUrlToQZone(JsCallback callback, Uri url, int index,
      String name, String callbackID) {
    if (prepareShare(callbackID, name, index, url, callback)) {
      shareApi.shareURLToQZone(shareTitle, pageUrl, shareDescription, thumbUrl, shareExtInfo);
    }
  }

  public synchronized void shareUrlToWXFriend(JsCallback callback, Uri url, int index,
      String name, String callbackID) {
    if (prepareShare(callbackID, name, index, url, callback)) {
      shareApi.shareURLToWXFriend(shareTitle, pageUrl, shareDescription, thumbUrl, shareExtInfo);
    }
  }

  public synchronized void shareUrlToWXTimeline(JsCallback callback, Uri url, int index,
      String name, String callbackID) {
    if (prepareShare(callbackID, name, index, url, callback)) {
      shareApi.shareURLToWXTimeline(shareTitle, pageUrl, shareDescription, thumbUrl, shareExtInfo);
    }
  }

  /**
   * All three outcomes produce the same JSON shape; the page tells them apart by retCode and
   * retMsg.
   */
  private class ShareCallBackImpl implements ShareCallBack {

    @Override
    public void onCancel(ShareRet shareRet) {
      sendShareResult(shareRet);
    }

    @Override
    public void onError(ShareRet shareRet) {
      sendShareResult(shareRet);
    }

    @Override
    public void onSuccess(ShareRet shareRet) {
      sendShareResult(shareRet);
    }
  }

}
