package com.quanozo.wpbh.ui.activity.bean;

import android.os.Bundle;

import com.quanozo.wpbh.config.ActivityPageManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Description 带Fragment的Activity基类：入栈出栈
 */
public abstract class BaseFragmentActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityPageManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
