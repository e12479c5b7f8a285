/*
 * Sets up process-wide state in onCreate, namely the static instance and three preference files,
 * so the static fields stay null until the application has been created.
 */
package com.quanozo.wpbh.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.quanozo.wpbh.bean.result.CommonInfo;

/**
 * Description 应用入口：登录信息、用户信息观察者、公共配置和任务间隔时间
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    /**
     * token, domain, help, screenshots_link
     */
    public static SharedPreferences user;
    /**
     * 登录用户的资料，如alipay
     */
    public static SharedPreferences userInfoSp;

    public UserInfoObservable userInfo = new UserInfoObservable();
    public CommonInfo commonInfo = new CommonInfo();
    private SharedPreferences intervalTime;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = getSharedPreferences("user", Context.MODE_PRIVATE);
        userInfoSp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        intervalTime = getSharedPreferences("interval_time", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // A missing token defaults to the empty string, so a fresh install reports not logged in.
        return !"".equals(user.getString("token", ""));
    }

    /**
     * Clears the session; the caller decides whether to notify observers.
     */
    public void logout() {
        // Only the token is removed from the user file, so domain and the other keys stay; the
        // user_info file is emptied entirely.
        user.edit().remove("token").apply();
        userInfoSp.edit().clear().apply();
    }

    public void setInterValTime(String key, long value) {
        intervalTime.edit().putLong(key, value).apply();
    }

    public long getInterValTime(String key) {
        // A key that was never set reads as 0.
        return intervalTime.getLong(key, 0);
    }
}
