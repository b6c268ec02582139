package com.tencent.ysdk.module.AntiAddiction.impl.http.response;

import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.module.AntiAddiction.impl.model.AntiAddictResponse;
import com.tencent.ysdk.module.AntiAddiction.impl.model.InstructionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the play-time answer (not in the tree): an AntiAddictResponse plus the account's
 * play time the server counts ("gameDuration", seconds). A failed request keeps its error code.
 */
public class JudgeTimingResponse {
    public int code = -1;
    private int gameDuration;
    private List<InstructionModel> instructions = new ArrayList<>();
    private String commonInfo = "";

    public void parse(int ret, SafeJsonObject json) {
        AntiAddictResponse answer = new AntiAddictResponse(json);
        code = ret != 0 ? ret : answer.code;
        instructions = answer.instructions;
        commonInfo = answer.commonInfo;
        gameDuration = json.optInt("gameDuration");
    }

    public void parse(int ret, String text) {
        code = ret;
    }

    public int getGameDuration() {
        return gameDuration;
    }

    public List<InstructionModel> getInstructions() {
        return instructions;
    }

    public String getCommonInfo() {
        return commonInfo;
    }
}
