package com.tencent.ysdk.module.AntiAddiction.impl.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the anti-addiction answer (not in the tree): {code, instructions[], commonInfo}.
 * commonInfo is the trace id each instruction reports back with. A missing answer has code -1.
 */
public class AntiAddictResponse {
    public int code = -1;
    public List<InstructionModel> instructions = new ArrayList<>();
    public String commonInfo = "";

    public AntiAddictResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        code = json.optInt("code", -1);
        commonInfo = json.optString("commonInfo");
        JSONArray list = json.optJSONArray("instructions");
        for (int i = 0; list != null && i < list.length(); i++) {
            instructions.add(new InstructionModel(list.optJSONObject(i)));
        }
    }
}
