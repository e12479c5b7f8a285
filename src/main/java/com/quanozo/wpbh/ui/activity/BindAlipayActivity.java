/*
 * Lets a logged-in user view or bind an Alipay name and account. onCreate looks up the views,
 * wires clicks to onClick, then fetches the user profile. userListener either unlocks both fields
 * and shows the complete button when no account is stored, or fills and locks them. Pressing
 * complete runs bindAlipay's local checks; if all pass, tobindAlipay sends the pair, and
 * bindListener saves the account locally and closes the screen.
 */
package com.quanozo.wpbh.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.bean.result.UserInfoResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 绑定支付宝
 *
 *
 */
public class BindAlipayActivity extends BaseActivity implements OnClickListener {

    protected static final int TO_ENABLED = 0;

    private TextView tv_top_common_title, tv_top_common_right;

    private ImageView iv_top_common_return;

    private EditText et_bind_name, et_bind_account;

    /**
     * Set in bindAlipay and read later by the request builder in tobindAlipay and by bindListener,
     * so both use the values that passed validation.
     */
    private String name, account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        findView();
        initView();
        getUserInfo();
    }

    private void findView() {
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_top_common_right = (TextView) findViewById(R.id.tv_top_common_right);
        et_bind_name = (EditText) findViewById(R.id.et_bind_name);
        et_bind_account = (EditText) findViewById(R.id.et_bind_account);
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.bind_alipay);

    }

    private void initView() {
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_right.setOnClickListener(this);
    }

    private void getUserInfo() {
        // When not logged in no request is made, and the fields and button keep their layout
        // state.
        if (MyApplication.instance.isLogin()) {
            HttpManager httpManager = HttpManager.getInstance();
            // init turns on the progress indicator and sets the base URL from
            // Tools.getDomain("personal"); getApiService sends only the parameters
            // HttpPrarmsUtils.create() supplies.
            SimpleApi<UserInfoResult> userApi = new SimpleApi<UserInfoResult>(userListener, this) {

                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("personal"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    return methods.getUserInfo(HttpPrarmsUtils.create().getParms());
                }

            };

            httpManager.doHttpDeal(userApi, this);
        }
    }

    /**
     * Created with the instance, before onCreate, so it exists when getUserInfo passes it. Its
     * callbacks can only follow getUserInfo, which onCreate calls after findView, so the views are
     * set by then.
     */
    HttpOnNextListener<UserInfoResult> userListener = new HttpOnNextListener<UserInfoResult>() {

        @Override
        public void onNext(UserInfoResult result) {
            if (result.getData() != null) {
                // An empty stored account means nothing is bound yet, so editing is allowed.
                // Otherwise the bound pair is shown read-only with the complete button hidden,
                // leaving no way to submit from this screen.
                if (Tools.getTextData(result.getData().getAlipay()).equals("")) {
                    tv_top_common_right.setVisibility(View.VISIBLE);
                    tv_top_common_right.setText(R.string.complete);
                    et_bind_name.setEnabled(true);
                    et_bind_account.setEnabled(true);
                } else {
                    tv_top_common_right.setVisibility(View.GONE);
                    et_bind_name.setEnabled(false);
                    et_bind_account.setEnabled(false);

                    et_bind_name.setText(result.getData().getAlipay_name());
					et_bind_account.setText(result.getData().getAlipay());
                }
            }
        }

        // Runs the base error handling first, then shows the server's error text.
        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            ToastUtils.showToast(errorInfo.getError());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_top_common_return:// 返回
                finish();
                break;
            case R.id.tv_top_common_right:// 完成
                bindAlipay();
                break;

            default:
                break;
        }
    }

    /**
     * Checks stop at the first failure, which focuses the offending field and shows a toast. The
     * name must be 2 to 6 characters and all Chinese; the account must be 5 to 32 characters and a
     * mobile number or email. For example, name "张三" (2) passes but account "abc" (3) fails on
     * length. Only when every check passes is tobindAlipay called.
     */
    private void bindAlipay() {
        name = et_bind_name.getText().toString().trim();
        account = et_bind_account.getText().toString().trim();
        if (name.length() <= 0) {
            et_bind_name.requestFocus();
            ToastUtils.showToast(getResources().getString(R.string.input_alipay_name));
        } else if (name.length() < 2 | name.length() > 6) {

            et_bind_name.requestFocus();
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.name_error26));
        } else if (!Tools.checkAllChinesename(name)) {
            et_bind_name.requestFocus();
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.name_chinese_error));
        } else if (account.length() <= 0) {
            et_bind_account.requestFocus();
            ToastUtils.showToast(getResources().getString(R.string.input_alipay_account));
        } else if (account.length() < 5 | account.length() > 32) {

            et_bind_account.requestFocus();
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.account_error));

        } else if( !Tools.isMobileOrEmail(account) ){
			et_bind_account.requestFocus();
			ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.account_error));
		}else {
            tobindAlipay();
        }
    }

    private void tobindAlipay() {

        // When not logged in, pressing complete sends nothing and the screen stays open.
        if (MyApplication.instance.isLogin()) {
            HttpManager httpManager = HttpManager.getInstance();
            // The same HttpService call also carries qq and username, which are sent here as empty
            // strings alongside the two Alipay values.
            SimpleApi<Result> userApi = new SimpleApi<Result>(bindListener, this
                    ) {
                @Override
                protected Observable<?> getApiService(HttpService methods) {

                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("alipay", account);

                    build.addParam("alipay_name", name);

                    build.addParam("qq", "");
                    build.addParam("username","");

                    return methods.setUserQqOrUsernameOrAlipay(build.getParms());
                }

                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("personal"));
                }
            };

            httpManager.doHttpDeal(userApi, this);
        }

    }

    HttpOnNextListener<Result> bindListener = new HttpOnNextListener<Result>() {

        // On success the account is written to userInfoSp under "alipay", and userInfo is marked
        // with setChanged("add_tcj") before the screen closes; the name is not stored locally.
        @Override
        public void onNext(Result result) {
            // 成功刷新数据
            MyApplication.userInfoSp.edit().putString("alipay", account).apply();
            MyApplication.instance.userInfo.setChanged("add_tcj");
            ToastUtils.showToast("绑定成功");
            BindAlipayActivity.this.finish();
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            int code = errorInfo.getCode();
            String error = errorInfo.getError();
            // Code 150 gets a fixed failure message; any other code shows the server's own error
            // text.
            if (code == 150) {
                ToastUtils.showToast("绑定失败");
            } else {
                ToastUtils.showToast(error);
            }
        }

    };

}
