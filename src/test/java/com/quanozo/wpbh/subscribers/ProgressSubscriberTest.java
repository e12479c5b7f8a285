/*
 * Checks how ProgressSubscriber passes a parsed Result or a thrown error to an HttpOnNextListener.
 * setUp builds a SettingActivity under Robolectric, a listener that stores the last Result or
 * ErrorInfo in fields, and a SimpleApi wrapped by the subscriber. Each test then calls onNext or
 * onError directly and reads those fields. A status of 200 is handed on as the same object, while
 * other statuses and exception types arrive as an ErrorInfo with a text and a code.
 */
package com.quanozo.wpbh.subscribers;

import com.google.gson.Gson;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.exception.VerifyException;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.ui.activity.SettingActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** How ProgressSubscriber hands replies and failures to the listener. */
@RunWith(RobolectricTestRunner.class)
public class ProgressSubscriberTest {

    /**
     * Written by the listener and read by the assertions. reply() clears both, while the onError
     * test relies on each call overwriting error.
     */
    private Object delivered;
    private ErrorInfo error;
    private ProgressSubscriber<Result> subscriber;
    private RxAppCompatActivity activity;
    private HttpOnNextListener<Result> listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        listener = new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result data) {
                delivered = data;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                error = errorInfo;
            }
        };
        SimpleApi<Result> api = new SimpleApi<Result>(listener, activity) {
            @Override
            protected void init() {
                // Progress display is off for this api; the listener-constructor test is the one
                // that checks that a dialog appears.
                setShowProgress(false);
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // No service observable is needed because the tests drive the subscriber's
                // callbacks themselves.
                return null;
            }
        };
        subscriber = new ProgressSubscriber<Result>(api, activity);
    }

    private void reply(String json) {
        // Clearing first keeps a value from an earlier reply from passing the next assertion.
        delivered = null;
        error = null;
        subscriber.onNext(new Gson().fromJson(json, Result.class));
    }

    private void assertError(String text, int code) {
        assertEquals(text, error.getError());
        assertEquals(code, error.getCode());
    }

    @Test
    public void status200IsDelivered() {
        Result ok = new Gson().fromJson("{\"status\":200,\"info\":\"ok\"}", Result.class);
        subscriber.onNext(ok);
        assertSame(ok, delivered);
    }

    @Test
    public void otherStatusesMapToTheirCodes() {
        // Status 100 maps to -2004 and 500 maps to -2005. Any other status keeps itself as the
        // code and uses info as the text, falling back to the status-500 text when info is empty,
        // as the 404 row shows.
        reply("{\"status\":100,\"info\":\"x\"}");
        assertError("参数错误", -2004);
        reply("{\"status\":500,\"info\":\"x\"}");
        assertError("接口调用失败", -2005);
        reply("{\"status\":150,\"info\":\"领取失败\"}");
        assertError("领取失败", 150);
        reply("{\"status\":404,\"info\":\"\"}");
        assertError("接口调用失败", 404);
        // Since reply() nulls delivered each time, this checks only that the 404 reply never
        // reached onNext.
        assertEquals(null, delivered);
    }

    @Test
    public void theListenerConstructorShowsItsDialogAndVerifiesReplies() {
        subscriber = new ProgressSubscriber<Result>(listener, activity, true, true);
        subscriber.onStart();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        reply("{\"status\":200,\"info\":\"ok\"}");
        assertEquals("ok", ((Result) delivered).getInfo());
        reply("{\"status\":100,\"info\":\"x\"}");
        assertError("参数错误", -2004);
    }

    @Test
    public void failuresMapToNetworkCodes() {
        // Timeouts give 2001 and refused connections give 2002, both with the same text.
        // VerifyException gives 2003, and any other exception falls to 2000.
        subscriber.onError(new SocketTimeoutException());
        assertError("网络中断，请检查您的网络状态", 2001);
        subscriber.onError(new ConnectException());
        assertError("网络中断，请检查您的网络状态", 2002);
        subscriber.onError(new VerifyException("bad"));
        assertError("数据错误", 2003);
        subscriber.onError(new IllegalStateException("?"));
        assertError("请检查您的网络状态", 2000);
    }
}
