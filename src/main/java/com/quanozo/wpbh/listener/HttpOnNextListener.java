/*
 * Callback base for requests: subclasses must handle onNext, while cache results, errors and
 * cancellation default to doing nothing.
 */
package com.quanozo.wpbh.listener;

import com.quanozo.wpbh.bean.api.ErrorInfo;

/**
 * Description Http+Rx 回调
 */

public abstract class HttpOnNextListener<T> {

    public abstract void onNext(T data);

    public void onCacheNext(T data){}

    public void onError(ErrorInfo errorInfo){

    }

    public void onCancel(){

    }
}
