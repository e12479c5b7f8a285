/*
 * Callback base for progress-tracked requests. Start, completion, results and byte progress must
 * be implemented, while error, pause and stop default to doing nothing.
 */
package com.quanozo.wpbh.listener;

/**
 * Description    带进度的网络请求回调
 */

public abstract class HttpProgressOnNextListener<T>  {

    public abstract void onStart();

    public abstract void onComplete();

    public void onError(Throwable throwable){

    }

    public abstract void onNext(T data);

    public abstract  void updateProgress(long readLength, long countLength);

    public  void onPuase(){

    }

    public void onStop(){

    }

}
