package com.quanozo.wpbh.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 设置界面：退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_common_return;
    private TextView tv_top_common_title, tv_top_common_right;
    private TextView tv_setting_logout;

    // 退出登录：成功与否都清除本地登录信息
    HttpOnNextListener<Result> logoutListener = new HttpOnNextListener<Result>() {
        @Override
        public void onNext(Result result) {
            logoutDone();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            logoutDone();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_top_common_right = (TextView) findViewById(R.id.tv_top_common_right);
        tv_setting_logout = (TextView) findViewById(R.id.tv_setting_logout);
        tv_top_common_title.setText("设置");
        tv_top_common_right.setVisibility(View.GONE);
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        tv_setting_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_setting_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录 网络请求；未登录时只清除本地信息
     */
    private void logout() {
        if (!MyApplication.instance.isLogin()) {
            logoutDone();
            return;
        }
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(logoutListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.logout(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    private void logoutDone() {
        MyApplication.instance.logout();
        MyApplication.instance.userInfo.setChanged("logout");
        finish();
    }
}
