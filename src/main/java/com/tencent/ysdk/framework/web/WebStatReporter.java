/*
 * Builds analytics parameters from a web page URL and sends them through ErrorReporter for load,
 * duration, exposure and load-error events. Every report goes through buildParams, which pulls
 * scene, pushId and bussinessId out of the URL text and derives a type when none is given. One
 * static field carries the load-finished flag from reportExposureOnClose into the reportExposure
 * call it makes. appendParams goes the other way and adds pushId and bussinessId to a URL, so that
 * later reports can read them back.
 */
package com.tencent.ysdk.framework.web;

import android.text.TextUtils;

import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.module.stat.StatConstants.StatAction;
import com.tencent.ysdk.module.stat.StatConstants.StatPage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebStatReporter {
    /**
     * -1 means no pending flag; otherwise 1 or 0 waits here for the next exposure report, which
     * consumes it.
     */
    private static int lastLoadFinish = -1;

    private static String getType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            // A URL containing alpha=0 gets type 1 and any other non-empty URL gets type 3; a null
            // or empty URL gives an empty type.
            return url.contains("alpha=0") ? "1" : "3";
        }
    }

    private static Map buildParams(String url, String type) {
        // A type passed by the caller wins, even an empty one; only null falls back to the type
        // derived from the URL.
        if (type == null) {
            type = getType(url);
        }

        String scene = getScene(url);
        String pushId = getPushId(url);
        String bussinessId = getBussinessId(url);
        HashMap params = new HashMap();
        params.put("type", type);
        params.put("scene", scene);
        params.put("id", pushId);
        params.put("bussinessId", bussinessId);
        params.put("url", url);
        return params;
    }

    public static void reportMsgBoxLoadDuration(long duration, String url, String type) {
        reportDuration("ysdkMsgBoxLoadDuration", duration, buildParams(url, type));
    }

    public static void reportPreLoadDuration(long duration, String url, String type, boolean skip) {
        if (!skip) {
            Map params = buildParams(url, type);
            params.put("duration", String.valueOf(duration));
            // Unlike the reportDuration path, this event also carries a page, an action and a
            // fresh 32-character hex event id made by stripping the dashes from a random UUID.
            String eventId = UUID.randomUUID().toString().replace("-", "");

            ErrorReporter.report("ysdkMsgBoxPreLoadDuration", 0, "",
                    params, System.currentTimeMillis(), true,
                    StatPage.PopWindow, (String) params.get("type"),
                    eventId, StatAction.Show, (String) params.get("type"));
        }
    }

    public static void reportMsgBoxDuration(long duration, String url, boolean skip) {
        if (!skip) {
            reportDuration("ysdkMsgBoxDuration", duration, buildParams(url, null));
        }
    }

    public static void reportExposure(String url, int closeType, String type) {
        // Close types above 4 are folded into 4; smaller or negative values pass through
        // unchanged.
        if (closeType > 4) {
            closeType = 4;
        }

        Map params = buildParams(url, type);
        params.put("closeType", String.valueOf(closeType));
        // The flag is attached once and then cleared, so it goes out with a single exposure only.
        if (lastLoadFinish != -1) {
            params.put("loadFinish", String.valueOf(lastLoadFinish));
            lastLoadFinish = -1;
        }

        ErrorReporter.report("ysdkMsgBoxExposure", 0, "", params,
                System.currentTimeMillis(), true, StatAction.Click,
                (String) params.get("type"));
    }

    private static void reportDuration(String eventName, long duration, Map params) {
        params.put("duration", String.valueOf(duration));
        ErrorReporter.report(eventName, 0, "", params, System.currentTimeMillis(), true);
    }

    public static void reportLoadError(String errorUrl, String errorCode,
                                       String errorType) {
        HashMap params = new HashMap();
        params.put("errorUrl", errorUrl);
        params.put("errorCode", errorCode);
        params.put("errorType", errorType);
        // putAll runs last, so any key that buildParams also produces would replace a value set
        // above; its url entry repeats errorUrl.
        params.putAll(buildParams(errorUrl, null));
        ErrorReporter.report("YSDK_WEBVIEW_LOAD_ERROR", 0, "", params,
                System.currentTimeMillis(), true);
    }

    public static void reportExposureOnClose(String url, boolean skip,
                                             int closeType, boolean loadFinished) {
        if (!skip) {
            lastLoadFinish = loadFinished ? 1 : 0;
            reportExposure(url, closeType, null);
        }
    }

    public static void reportLoadStart(String url, boolean skip,
                                       String type) {
        if (!skip) {
            ErrorReporter.report("ysdkMsgBoxLoadStart", 0, "webview load start",
                    buildParams(url, type), System.currentTimeMillis(), true);
        }
    }

    private static String getScene(String url) {
        return !TextUtils.isEmpty(url) && url.contains("scene=") ? extractParam
                (url, "scene=") : "";
    }

    /**
     * Takes the text after the first occurrence of key, up to the next & or to the end; for
     * a?scene=5&pushId=9 with key scene= this gives 5.
     */
    private static String extractParam(String url, String key) {
        int keyLength = key.length();
        String value = url.substring(url.indexOf(key) + keyLength);
        if (value.contains("&")) {
            value = value.substring(0, value.indexOf("&"));
        }

        return value;
    }

    public static String appendParams(String url, String pushId,
                                      String bussinessId) {
        // A null or empty URL comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            String result = url;
            String separator = "?";
            // The first added parameter uses & when the URL already has a ?, otherwise ?; once
            // pushId is appended the separator becomes & for bussinessId.
            if (url.contains("?")) {
                separator = "&";
            }

            if (!url.contains("pushId=") && !TextUtils.isEmpty(pushId)) {
                result = url + separator + "pushId=" + pushId;
                separator = "&";
            }

            if (!result.contains("bussinessId") && !TextUtils.isEmpty(bussinessId)) {
                result = result + separator + "bussinessId=" + bussinessId;
            }

            return result;
        }
    }

    public static void reportLoadDuration(long duration, String url,
                                          boolean skip) {
        if (!skip) {
            reportMsgBoxLoadDuration(duration, url, null);
        }
    }

    private static String getPushId(String url) {
        return !TextUtils.isEmpty(url) && url.contains("pushId=") ? extractParam
                (url, "pushId=") : "";
    }

    private static String getBussinessId(String url) {
        return !TextUtils.isEmpty(url) && url.contains("bussinessId=") ? extractParam
                (url, "bussinessId=") : "";
    }
}
