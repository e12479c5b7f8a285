package com.quanozo.wpbh.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.ChargeInfoResult;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.StringUtil;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseActivity;

import java.util.ArrayList;

import rx.Observable;

/**
 * 收支明细
 */
public class ChargeInfoActivity extends BaseActivity {

    private ListView lv_charge_info;
    private TextView tv_charge_empty;
    private ArrayList<ChargeInfoResult.ChargeInfo> data = new ArrayList<ChargeInfoResult.ChargeInfo>();
    private ChargeAdapter adapter = new ChargeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_info);
        ((TextView) findViewById(R.id.tv_top_common_title)).setText("收支明细");
        findViewById(R.id.tv_top_common_right).setVisibility(View.GONE);
        ImageView iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_charge_info = (ListView) findViewById(R.id.lv_charge_info);
        tv_charge_empty = (TextView) findViewById(R.id.tv_charge_empty);
        lv_charge_info.setAdapter(adapter);
        getChargeInfo();
    }

    private void getChargeInfo() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<ChargeInfoResult> api = new SimpleApi<ChargeInfoResult>(chargeListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getChargeInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    private HttpOnNextListener<ChargeInfoResult> chargeListener = new HttpOnNextListener<ChargeInfoResult>() {
        @Override
        public void onNext(ChargeInfoResult result) {
            data.clear();
            if (result.getData() != null) {
                data.addAll(result.getData());
            }
            adapter.notifyDataSetChanged();
            lv_charge_info.setEmptyView(tv_charge_empty);
        }

        @Override
        public void onError(ErrorInfo e) {
            ToastUtils.showToast(e.getError());
            lv_charge_info.setEmptyView(tv_charge_empty);
        }
    };

    private class ChargeAdapter extends BaseAdapter {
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
                convertView = LayoutInflater.from(ChargeInfoActivity.this).inflate(R.layout.item_charge_info, parent, false);
            }
            ChargeInfoResult.ChargeInfo item = data.get(position);
            ((TextView) convertView.findViewById(R.id.tv_charge_remark)).setText(Tools.getTextData(item.getRemark()));
            ((TextView) convertView.findViewById(R.id.tv_charge_money)).setText(Tools.getFormatMoney(item.getMoney()) + "元");
            ((TextView) convertView.findViewById(R.id.tv_charge_time)).setText(StringUtil.formatDatetime(item.getCreate_time()));
            return convertView;
        }
    }
}
