/*
 * Sends each api request: it builds a Retrofit for the api's base URL on a shared OkHttp client,
 * asks the api for its Observable, ties it to the api's activity lifecycle when there is one, and
 * delivers results to a ProgressSubscriber on the Android main thread.
 */
package com.quanozo.wpbh.http;

import android.content.Context;

import com.quanozo.wpbh.bean.api.BaseApi;
import com.quanozo.wpbh.subscribers.ProgressSubscriber;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description http交互处理类：按api的地址构建Retrofit，请求在io线程，结果回到主线程
 */
public class HttpManager {

    /**
     * Seconds, used for both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    private volatile static HttpManager INSTANCE;
    private final OkHttpClient client;

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 处理http请求。getObservable runs here, synchronously, because the api builds its
     * parameters from the shared HttpPrarmsUtils builder; Retrofit reads that map when the call
     * starts, so the call is enqueued here too (OkHttp runs it on its own threads).
     */
    public void doHttpDeal(BaseApi api, Context context) {
        // Built on every call because the base URL comes from each api; the OkHttp client and its
        // connection pool are shared.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
                .baseUrl(api.getBaseUrl())
                .build();
        HttpService httpService = retrofit.create(HttpService.class);
        Observable observable = api.getObservable(httpService);
        RxAppCompatActivity activity = api.getRxAppCompatActivity();
        if (activity != null) {
            // Ends the request when the activity's lifecycle ends, so no callback reaches a
            // destroyed screen.
            observable = observable.compose(activity.bindToLifecycle());
        }
        // observeOn the main thread lets ProgressSubscriber touch views directly.
        observable.unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(api, context));
    }
}
