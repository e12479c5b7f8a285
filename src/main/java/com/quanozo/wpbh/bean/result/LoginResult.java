/*
 * Login response adding a token string and a UserInfoResult.UserInfo payload to the base status
 * and info.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 登录返回结果（token 与用户信息）
 */
public class LoginResult extends Result {
    private String token;
    private UserInfoResult.UserInfo data;

    public String getToken() {
        return token;
    }

    public UserInfoResult.UserInfo getData() {
        return data;
    }
}
