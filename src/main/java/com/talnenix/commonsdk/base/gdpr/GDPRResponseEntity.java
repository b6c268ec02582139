/*
 * Holds the status, message and detail map of a response and prints all three for logging; it has
 * no getters.
 */
package com.talnenix.commonsdk.base.gdpr;

import java.util.Map;

/**
 * /api/v1/global/ 接口返回
 */
public class GDPRResponseEntity {
    private int status;
    private String message;
    private Map<String, Object> detail;

    @Override
    public String toString() {
        return "GDPRResponseEntity{status=" + status + ", message=" + message + ", detail=" + detail + "}";
    }
}
