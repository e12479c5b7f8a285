/*
 * Immutable pair of an error message and an integer code describing a failed request; both are set
 * once in the constructor.
 */
package com.quanozo.wpbh.bean.api;

/**
 * Description: 请求失败信息（错误描述与错误码）
 */
public class ErrorInfo {
    private String error;
    private int code;

    public ErrorInfo(String error, int code) {
        this.error = error;
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }
}
