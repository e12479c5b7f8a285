package com.quanozo.wpbh.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.RecommendListAdapter;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.InviteListResult;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseActivity;

import java.util.ArrayList;

import rx.Observable;

/**
 * 推荐有奖：我邀请的用户
 */
public class RecommendActivity extends BaseActivity {

    private ListView lv_recommend;
    private TextView tv_recommend_empty;
    private RecommendListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ((TextView) findViewById(R.id.tv_top_common_title)).setText("推荐有奖");
        findViewById(R.id.tv_top_common_right).setVisibility(View.GONE);
        ImageView iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_recommend = (ListView) findViewById(R.id.lv_recommend);
        tv_recommend_empty = (TextView) findViewById(R.id.tv_recommend_empty);
        adapter = new RecommendListAdapter(this, new ArrayList<InviteListResult.InviteData>());
        lv_recommend.setAdapter(adapter);
        getInviteList();
    }

    private void getInviteList() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<InviteListResult> api = new SimpleApi<InviteListResult>(inviteListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getInviteList(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    private HttpOnNextListener<InviteListResult> inviteListener = new HttpOnNextListener<InviteListResult>() {
        @Override
        public void onNext(InviteListResult result) {
            adapter.getData().clear();
            if (result.getData() != null) {
                adapter.getData().addAll(result.getData());
            }
            adapter.notifyDataSetChanged();
            lv_recommend.setEmptyView(tv_recommend_empty);
        }

        @Override
        public void onError(ErrorInfo e) {
            ToastUtils.showToast(e.getError());
            lv_recommend.setEmptyView(tv_recommend_empty);
        }
    };
}
