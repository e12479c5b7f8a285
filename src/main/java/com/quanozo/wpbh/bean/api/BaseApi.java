/*
 * Holds the settings every request carries: the result listener, a weak reference to the owning
 * activity, progress-dialog flags, a verify flag, the progress text and a base URL. Subclasses
 * implement getObservable to build the request Observable from an HttpService. The flags default
 * to true and baseUrl starts as null until setBaseUrl is called.
 */
package com.quanozo.wpbh.bean.api;

import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * Description 请求数据统一封装类：回调、进度框、基础地址和所属的Activity
 */
public abstract class BaseApi<T> {

    private HttpOnNextListener<T> listener;
    /**
     * A weak reference keeps a pending request from holding a finished activity in memory.
     * getRxAppCompatActivity may return null once the activity has been collected.
     */
    private WeakReference<RxAppCompatActivity> rxAppCompatActivity;
    /**
     * Whether a progress dialog is shown while the request runs.
     */
    private boolean showProgress = true;
    /**
     * Whether that progress dialog may be cancelled.
     */
    private boolean cancel = true;
    private boolean verify = true;
    private String progressText = "加载中...";
    /**
     * Null until setBaseUrl is called. UploadApi sets it in its constructor and SimpleApi
     * subclasses set it in init().
     */
    private String baseUrl;

    public BaseApi(HttpOnNextListener<T> listener, RxAppCompatActivity rxAppCompatActivity) {
        this.listener = listener;
        this.rxAppCompatActivity = new WeakReference<RxAppCompatActivity>(rxAppCompatActivity);
    }

    /**
     * 构建请求，HttpManager在doHttpDeal里同步调用
     */
    public abstract Observable getObservable(HttpService methods);

    public HttpOnNextListener<T> getListener() {
        return listener;
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return rxAppCompatActivity.get();
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isverify() {
        return verify;
    }

    public String getProgressText() {
        return progressText;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
