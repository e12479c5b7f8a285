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
import com.quanozo.wpbh.bean.result.MessageListResult;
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
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    private ListView lv_message;
    private TextView tv_message_empty;
    private ArrayList<MessageListResult.Message> data = new ArrayList<MessageListResult.Message>();
    private MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ((TextView) findViewById(R.id.tv_top_common_title)).setText("消息中心");
        findViewById(R.id.tv_top_common_right).setVisibility(View.GONE);
        ImageView iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        iv_top_common_return.setVisibility(View.VISIBLE);
        iv_top_common_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_message = (ListView) findViewById(R.id.lv_message);
        tv_message_empty = (TextView) findViewById(R.id.tv_message_empty);
        lv_message.setAdapter(adapter);
        getMessage();
    }

    private void getMessage() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<MessageListResult> api = new SimpleApi<MessageListResult>(messageListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getMessage(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    private HttpOnNextListener<MessageListResult> messageListener = new HttpOnNextListener<MessageListResult>() {
        @Override
        public void onNext(MessageListResult result) {
            data.clear();
            if (result.getData() != null) {
                data.addAll(result.getData());
            }
            adapter.notifyDataSetChanged();
            lv_message.setEmptyView(tv_message_empty);
        }

        @Override
        public void onError(ErrorInfo e) {
            ToastUtils.showToast(e.getError());
            lv_message.setEmptyView(tv_message_empty);
        }
    };

    private class MessageAdapter extends BaseAdapter {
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
                convertView = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.item_message, parent, false);
            }
            MessageListResult.Message item = data.get(position);
            ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(Tools.getTextData(item.getTitle()));
            ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(Tools.getTextData(item.getContent()));
            ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(StringUtil.formatDatetime(item.getCreate_time()));
            return convertView;
        }
    }
}
