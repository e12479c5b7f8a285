/*
 * An RxJava subscriber that shows a loading dialog while a request runs and turns its outcome into
 * calls on an HttpOnNextListener. Settings come either from a BaseApi (listener, progress text,
 * cancelable flag, verify flag) or from constructor arguments. onStart shows the dialog, and
 * onCompleted and onError dismiss it. Errors are mapped to ErrorInfo codes, and replies carrying a
 * status pass through verify before reaching the listener. A Result with status 300 is not passed
 * on; it logs the user out and opens LoginActivity.
 */
package com.quanozo.wpbh.subscribers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quanozo.wpbh.bean.api.BaseApi;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.model.BaseResultEntity;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.config.ActivityPageManager;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.dialog.ServiceErrorDialog;
import com.quanozo.wpbh.exception.VerifyException;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.DebugUtility;
import com.quanozo.wpbh.tools.UIManager;
import com.quanozo.wpbh.ui.activity.HomeActivity;
import com.quanozo.wpbh.ui.activity.LoginActivity;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * Description rx的订阅者 带加载进度条的
 */

public class ProgressSubscriber<T> extends Subscriber<T> {

    private BaseApi api;
    private Dialog pd;

    private HttpOnNextListener mSubscriberOnNextListener;


    /**
     * Held weakly so a pending request does not keep the Activity alive, and every use checks
     * get() for null.
     */
    private WeakReference<Context> mActivity;
    private boolean showPorgress;

    /**
     * 构造
     *
     * @param api
     */
    public ProgressSubscriber(BaseApi api, Context mActivity) {
        this.showPorgress = true;
        this.api = api;
        // The api is kept as well, for its progress text and for its verify flag in onNext.
        this.mSubscriberOnNextListener = api.getListener();
        this.mActivity = new WeakReference<Context>(mActivity);
        setShowPorgress(api.isShowProgress());
        if (api.isShowProgress()) {
            // The dialog is built here but is only shown in onStart.
            initProgressDialog(api.isCancel());
        }
    }

    /**
     * 构造
     */
    public ProgressSubscriber(HttpOnNextListener mSubscriberOnNextListener, Context mActivity, boolean isshow, boolean isCancel) {
        // Without a BaseApi, api stays null, so the loading dialog gets a null progress text.
        this.showPorgress = true;
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.mActivity = new WeakReference<Context>(mActivity);
        setShowPorgress(isshow);
        if (isshow) {
            initProgressDialog(isCancel);
        }
    }


    /**
     * 初始化pd
     *
     * @param cancel
     */
    private void initProgressDialog(boolean cancel) {

        Context context = mActivity.get();

        // The dialog is created at most once per subscriber, and not at all if the context is
        // already gone, in which case nothing is shown.
        if (pd == null && context != null) {
            pd = UIManager.getLoadingDialog(context, api == null ? null : api.getProgressText());
            pd.setCancelable(cancel);
            // Cancelling the dialog unsubscribes, which stops the request; neither onCompleted nor
            // onError follows, so the listener is not told.
            if (cancel) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        onCancelProgress();
                    }
                });
            }
        }
    }

    /**
     * 显示pd
     */
    private void showProgressDialog() {

        if (isShowPorgress()) {

            Context context = mActivity.get();

            // The isShowing check keeps a dialog that is already up from being shown twice.
            if (pd != null && context != null && !pd.isShowing()) {
                pd.show();
            }
        }
    }

    /**
     * 销毁pd
     */
    private void dismissProgressDialog() {

        // When showPorgress is false no dialog was made, so this does nothing.
        if (isShowPorgress() && pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {

        Context context = mActivity.get();

        // If the context has been collected, the listener is not told of the error at all.
        if (context != null) {
            dismissProgressDialog();
            errorDo(e, context);
        }

    }

    /**
     * 错误数据处理
     *
     * @param e
     * @param context
     */
    private void errorDo(Throwable e, Context context) {

        ErrorInfo errorInfo;
        String error = "";
        int code = -1;
        // Example: a SocketTimeoutException becomes code 2001, while any exception not listed
        // becomes 2000 and only its message is logged.
        if (e instanceof SocketTimeoutException) {
            error = "网络中断，请检查您的网络状态";
            code = 2001;//连接超时
        } else if (e instanceof ConnectException) {
            error = "网络中断，请检查您的网络状态";
            code = 2002;//连接错误
        } else if (e instanceof VerifyException) {
            error = "数据错误";
            code = 2003;//自定义验证错误
        } else {
            DebugUtility.showLog(e.getMessage());
            error = "请检查您的网络状态";
            code = 2000;//未知错误
        }

        errorInfo = new ErrorInfo(error, code);

        // Transport errors use codes 2000 to 2003, while the fixed codes from verify are negative.
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(errorInfo);
        }

    }

    @Override
    public void onNext(T t) {
        ErrorInfo errorInfo;
        if (mSubscriberOnNextListener != null) {
            // With verification off, every item reaches onNext unchecked. With it on, items that
            // are neither BaseResultEntity nor Result reach neither onNext nor onError. Without an
            // api (the listener constructor) replies are verified, as BaseApi does by default.
            if (api == null || api.isverify()) {
                // A BaseResultEntity with a bad status always goes to onError, status 300
                // included; only Result replies treat that status as a lost login.
                if (t instanceof BaseResultEntity) {
                    BaseResultEntity result = (BaseResultEntity) t;
                    errorInfo = verify(result.getStatus(), result.getInfo());
                    if (errorInfo != null) {
                        mSubscriberOnNextListener.onError(errorInfo);
                    } else {
                        mSubscriberOnNextListener.onNext(t);
                    }
                }else if(t instanceof Result){
                    Result result = (Result) t;
                    errorInfo = verify(result.getStatus(), result.getInfo());

                    if (errorInfo != null) {
                        // -2006 comes from status 300, and the listener is not called. If a login
                        // exists and an activity is on top, the session is cleared and a dialog
                        // leads to the login page; otherwise the login page opens at once.
                        if(errorInfo.getCode() == -2006){
                            final Activity activity = ActivityPageManager.getInstance().currentActivity();

                            if (MyApplication.instance.isLogin() && activity!=null) {
                                MyApplication.instance.logout();
                                ServiceErrorDialog.showSheet(activity, new ServiceErrorDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int which) {
                                        LoginActivity.create(activity,-1,activity.getClass().getName());
                                        // HomeActivity stays open beneath the login page, and any
                                        // other activity is finished.
                                        if(!(activity instanceof HomeActivity)){
                                            activity.finish();
                                        }
                                    }
                                }, null, "你的账号登录已过期/已在其它终端登录");
                            }else {
                                // With no current activity nothing happens and the reply is
                                // dropped.
                                if(activity != null){
                                    LoginActivity.create(activity,-1,activity.getClass().getName());
                                    if(!(activity instanceof HomeActivity)){
                                        activity.finish();
                                    }
                                }
                            }

                        }else {
                            mSubscriberOnNextListener.onError(errorInfo);
                        }

                    } else {
                        mSubscriberOnNextListener.onNext(t);
                    }
                }
            } else {
                mSubscriberOnNextListener.onNext(t);
            }
        }
    }

    /**
     * Maps a reply status to an error, or returns null for 200. Example: 100 gives -2004, 500
     * gives -2005 and 300 gives -2006. 404 with empty info gives ("接口调用失败", 404), and with info
     * "x" it gives ("x", 404).
     */
    private ErrorInfo verify(int status, String info) {
        ErrorInfo errorInfo = null;
        if (status == 100) {
            errorInfo = new ErrorInfo("参数错误", -2004);
        } else if (status == 500) {
            errorInfo = new ErrorInfo("接口调用失败", -2005);
        }else if (status == 300) {
            errorInfo = new ErrorInfo("登陆失效", -2006);
        } else if (status != 200) {
            if (TextUtils.isEmpty(info))
                errorInfo = new ErrorInfo("接口调用失败", status);
            else
                errorInfo = new ErrorInfo(info, status);
        }
        return errorInfo;
    }


    /**
     * 取消加载
     */
    public void onCancelProgress() {
        // Called from the dialog's cancel listener; after unsubscribing, no further items are
        // delivered to this subscriber.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    public boolean isShowPorgress() {
        return showPorgress;
    }

    /**
     * Only the show and dismiss methods read this flag. Setting it after construction does not
     * create a dialog, since initProgressDialog runs only in the constructors.
     */
    public void setShowPorgress(boolean showPorgress) {
        this.showPorgress = showPorgress;
    }
}
