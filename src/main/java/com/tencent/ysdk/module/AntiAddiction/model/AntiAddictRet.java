/*
 * Result returned to the game for one anti-addiction instruction, built by copying an
 * InstructionModel together with a trace id.
 */
package com.tencent.ysdk.module.AntiAddiction.model;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.module.AntiAddiction.impl.model.InstructionModel;

public class AntiAddictRet extends BaseRet {
    /**
     * Values expected in type. A model whose JSON lacked type carries -1, which matches none of
     * these.
     */
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_TIPS = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_OPEN_URL = 3;


    public static final String RULE_REGISTER_REAL_NAME = "xg_smrz";
    public static final String RULE_WORK_NO_PLAY = "xg_work_noplay";
    public static final String RULE_NIGHT_NO_PLAY = "xg_alltime_noplaytime";
    public static final String RULE_HOLIDAY_NO_PLAY = "xg_holiday_noplay";
    public static final String RULE_WORK_TIP = "xg_work_tip";
    public static final String RULE_HOLIDAY_TIP = "xg_holiday_tip";
    public static final String RULE_GUEST = "xg_guset";
    //定义字段，返回给游戏方
    public int type;
    public String title;
    public String content;
    public String url;
    public int modal;
    public String ruleFamily;
    /**
     * Unlike the public display fields, traceId and traceRuleName are private and can only be read
     * through their getters.
     */
    private String traceId;
    private String traceRuleName;

    /**
     * The model's msg becomes content and its ruleName becomes traceRuleName, and ret is always
     * set to 0. A null instruction throws NullPointerException.
     */
    public AntiAddictRet(InstructionModel instruction, String traceId) {
        this.type = instruction.getType();
        this.title = instruction.getTitle();
        this.content = instruction.getMsg();
        this.url = instruction.getUrl();
        this.modal = instruction.getModal();
        this.ruleFamily = instruction.getRuleFamily();
        this.traceId = traceId;
        this.traceRuleName = instruction.getRuleName();
        ret = 0;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceRuleName() {
        return traceRuleName;
    }

}
