/*
 * Generic response envelope holding a status code, an info message and a payload of type T. It has
 * getters only and no setters.
 */
package com.quanozo.wpbh.bean.model;

/**
 * Description: 带泛型数据的返回结果（status, info, data）
 */
public class BaseResultEntity<T> {
    private int status;
    private String info;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
