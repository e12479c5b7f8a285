package com.quanozo.wpbh.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.ThroughVehicleTasksAdapter;
import com.quanozo.wpbh.bean.result.BuyerAccountResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.ui.fragment.bean.BaseFragment;

import java.util.Observer;

/**
 * 过车任务列表 (ThroughVehicleTasksAdapter 的固定行)
 */
@SuppressLint("ValidFragment")
public class ThroughVehicleTasksFragment extends BaseFragment implements Observer {

    /**
     * 当前任务账号，由TaobaoTaskActivity切换账号时写入
     */
    public BuyerAccountResult.Account account;
    private View view;
    private ThroughVehicleTasksAdapter adapter;

    public ThroughVehicleTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tasks, container, false);
            ListView lv_tasks = (ListView) view.findViewById(R.id.lv_tasks);
            adapter = new ThroughVehicleTasksAdapter(getActivity());
            lv_tasks.setAdapter(adapter);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        if (adapter != null && ("change_account".equals(data) || "change_task".equals(data))) {
            adapter.notifyDataSetChanged();
        }
    }
}
