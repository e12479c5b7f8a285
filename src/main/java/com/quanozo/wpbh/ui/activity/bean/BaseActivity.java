package com.quanozo.wpbh.ui.activity.bean;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quanozo.wpbh.config.ActivityPageManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Description Activity基类：入栈出栈，handler收到FINISH时关闭页面
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected static final int FINISH = 1;

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FINISH) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        ActivityPageManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
