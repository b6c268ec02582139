/*
 * Holds one anti-addiction instruction parsed from a server JSON object and exposes it through
 * read-only getters. Every key is optional, and absent keys keep their defaults: type -1, modal 0
 * and null strings. A null object yields a model with all defaults.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.model;

import com.tencent.ysdk.libware.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class InstructionModel {
    /**
     * 指令标题
     */
    private String title;
    /**
     * 防沉迷规则名称
     */
    private String ruleName;
    /**
     * 防沉迷规则类别
     */
    private String ruleFamily;
    /**
     * 指令类型，默认为-1
     */
    private int type = -1;
    /**
     * 提示消息
     */
    private String msg;
    /**
     * 指令附带的URL
     */
    private String url;
    /**
     * 模态窗开关，默认为0
     */
    private int modal = 0;


    /**
     * Keys are read in a fixed order inside one try block. A JSONException, such as a non-numeric
     * type or modal, stops parsing at that point. Fields read earlier keep their values, later
     * ones stay at their defaults, and the error is only logged.
     */
    public InstructionModel(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("type")) {
                    type = json.getInt("type");
                }
                if (json.has("title")) {
                    title = json.getString("title");
                }
                if (json.has("msg")) {
                    msg = json.getString("msg");
                }
                if (json.has("url")) {
                    url = json.getString("url");
                }
                // Example: if modal holds a non-numeric value, type, title, msg and url are set,
                // but ruleName and ruleFamily stay null.
                if (json.has("modal")) {
                    modal = json.getInt("modal");
                }
                if (json.has("ruleName")) {
                    ruleName = json.getString("ruleName");
                }
                if (json.has("ruleFamily")) {
                    ruleFamily = json.getString("ruleFamily");
                }

            } catch (JSONException e) {
                Logger.error("SingleInstructionModel parse json error");
            }
        }
    }

    public int getType() {
        return type;
    }

    public int getModal() {
        return modal;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleFamily() {
        return ruleFamily;
    }

    public String toString() {
        return "type=" + type + " title=" + title + " msg=" + msg + " url=" + url + " modal=" + modal + " ruleName=" + ruleName + " ruleFamily=" + ruleFamily;
    }


}
