/*
 * Base for ordinary requests. The constructor calls init() right after BaseApi stores the listener
 * and activity, and getObservable simply delegates to getApiService.
 */
package com.quanozo.wpbh.bean.api;

import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;

/**
 * Description 普通请求：子类在init()里设置进度框和地址，在getApiService()里构建请求
 */
public abstract class SimpleApi<T> extends BaseApi<T> {

    public SimpleApi(HttpOnNextListener<T> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        // init() runs before the subclass constructor body, so fields the subclass assigns in its
        // constructor or in field initialisers are not yet set when init() runs.
        init();
    }

    protected abstract void init();

    protected abstract Observable<?> getApiService(HttpService methods);

    @Override
    public Observable getObservable(HttpService methods) {
        return getApiService(methods);
    }
}
