package com.quanozo.wpbh.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.AccountListResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 绑定买号：淘宝、京东买号及审核状态
 */
public class BindingAccountActivity extends BaseActivity implements Observer, OnClickListener {

    private static final String[] STATUS = {"", "待审核", "审核中", "审核通过", "审核未通过"};

    private ListView lv_binding_account;
    private TextView tv_binding_empty;
    private ArrayList<AccountListResult.AccountInfo> data = new ArrayList<AccountListResult.AccountInfo>();
    private AccountAdapter adapter = new AccountAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_account);
        ((TextView) findViewById(R.id.tv_top_common_title)).setText("绑定买号");
        findViewById(R.id.tv_top_common_right).setVisibility(View.GONE);
        ImageView iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(this);
        findViewById(R.id.tv_add_taobao).setOnClickListener(this);
        findViewById(R.id.tv_add_jd).setOnClickListener(this);
        lv_binding_account = (ListView) findViewById(R.id.lv_binding_account);
        tv_binding_empty = (TextView) findViewById(R.id.tv_binding_empty);
        lv_binding_account.setAdapter(adapter);
        lv_binding_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountListResult.AccountInfo account = data.get(position);
                AddBuyerAccountActivity.launch(BindingAccountActivity.this, account.getType() - 1, account);
            }
        });
        MyApplication.instance.userInfo.addObserver(this);
        getAccountList();
    }

    @Override
    protected void onDestroy() {
        MyApplication.instance.userInfo.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object tag) {
        if ("add_account".equals(tag)) {
            getAccountList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_add_taobao:
                AddBuyerAccountActivity.launch(this, 0);
                break;
            case R.id.tv_add_jd:
                AddBuyerAccountActivity.launch(this, 1);
                break;
            default:
                break;
        }
    }

    private void getAccountList() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<AccountListResult> api = new SimpleApi<AccountListResult>(accountListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected rx.Observable<?> getApiService(HttpService methods) {
                return methods.getAccoutList(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    private HttpOnNextListener<AccountListResult> accountListener = new HttpOnNextListener<AccountListResult>() {
        @Override
        public void onNext(AccountListResult result) {
            data.clear();
            if (result.getData() != null) {
                data.addAll(result.getData());
            }
            adapter.notifyDataSetChanged();
            lv_binding_account.setEmptyView(tv_binding_empty);
        }

        @Override
        public void onError(ErrorInfo e) {
            ToastUtils.showToast(e.getError());
            lv_binding_account.setEmptyView(tv_binding_empty);
        }
    };

    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BindingAccountActivity.this).inflate(R.layout.item_binding_account, parent, false);
            }
            AccountListResult.AccountInfo item = data.get(position);
            int status = item.getStatus();
            ((TextView) convertView.findViewById(R.id.tv_binding_type)).setText(item.getType() == 2 ? "京东" : "淘宝");
            ((TextView) convertView.findViewById(R.id.tv_binding_account)).setText(Tools.getTextData(item.getAccount()));
            ((TextView) convertView.findViewById(R.id.tv_binding_status)).setText(status >= 1 && status <= 4 ? STATUS[status] : "");
            return convertView;
        }
    }
}
