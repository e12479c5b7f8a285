/*
 * Base response holding a status code and an info message; the result classes extend it and add
 * their own payload fields.
 */
package com.quanozo.wpbh.bean.model;

/**
 * Description: 服务器返回的基础结果（status, info）
 */
public class Result {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
