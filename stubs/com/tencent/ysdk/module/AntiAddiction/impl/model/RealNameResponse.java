package com.tencent.ysdk.module.AntiAddiction.impl.model;

import org.json.JSONObject;

/**
 * Stand-in for the real-name part of the login rules (not in the tree): the account's real-name
 * status, the visitor and visitor-guide pages, and the rules that apply to a visitor
 * ("antiAddiction", an AntiAddictResponse; null when absent).
 */
public class RealNameResponse {
    public int realNameAuthStatus;
    public int waku_realname_status;
    public String visitorUrl = "";
    public String guideUrl = "";
    public AntiAddictResponse antiAddictResponse;

    public RealNameResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        realNameAuthStatus = json.optInt("realNameAuthStatus");
        waku_realname_status = json.optInt("waku_realname_status");
        visitorUrl = json.optString("visitorUrl");
        guideUrl = json.optString("guideUrl");
        JSONObject rules = json.optJSONObject("antiAddiction");
        antiAddictResponse = rules == null ? null : new AntiAddictResponse(rules);
    }
}
