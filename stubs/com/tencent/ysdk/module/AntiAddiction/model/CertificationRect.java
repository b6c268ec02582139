package com.tencent.ysdk.module.AntiAddiction.model;

/**
 * Stand-in for the certification query result (not in the tree): a code and its message.
 */
public class CertificationRect {
    public int code;
    public String msg;

    public CertificationRect(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
