package com.quanozo.wpbh.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.LoginResult;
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
 * 登录界面：手机号 + 密码；登录成功后回到打开登录前的界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title, tv_top_common_right;
    private EditText et_login_phone, et_login_password;
    private TextView tv_login_btn;
    /**
     * 登录成功后重新打开的界面(可为空)
     */
    private String className;

    // 登录
    HttpOnNextListener<LoginResult> loginListener = new HttpOnNextListener<LoginResult>() {
        @Override
        public void onNext(LoginResult result) {
            MyApplication.user.edit().putString("token", Tools.getTextData(result.getToken())).apply();
            if (result.getData() != null) {
                MyApplication.userInfoSp.edit()
                        .putString("alipay", Tools.getTextData(result.getData().getAlipay()))
                        .putString("username", Tools.getTextData(result.getData().getUsername()))
                        .apply();
            }
            ToastUtils.showToast("登录成功");
            MyApplication.instance.userInfo.setChanged("add_tcj");
            if (className != null && !className.equals(LoginActivity.class.getName())) {
                Intent intent = new Intent().setClassName(LoginActivity.this, className);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            finish();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 打开登录界面
     *
     * @param index     来源标记
     * @param className 登录成功后重新打开的界面
     */
    public static void create(Context context, int index, String className) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("className", className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        className = getIntent().getStringExtra("className");
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_top_common_right = (TextView) findViewById(R.id.tv_top_common_right);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        tv_login_btn = (TextView) findViewById(R.id.tv_login_btn);
        tv_top_common_title.setText("登录");
        tv_top_common_right.setVisibility(View.GONE);
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        tv_login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_login_btn:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * 检查输入后登录
     */
    private void login() {
        final String phone = et_login_phone.getText().toString().trim();
        final String password = et_login_password.getText().toString();
        if (phone.equals("")) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!Tools.isMobile(phone)) {
            ToastUtils.showToast("手机号格式不正确");
            return;
        }
        if (password.equals("")) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<LoginResult> api = new SimpleApi<LoginResult>(loginListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("phone", phone);
                build.addParam("password", password);
                return methods.login(build.getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }
}
