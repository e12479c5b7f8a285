/*
 * Shows a list whose rows come entirely from ThroughVehicleTasksAdapter, built from the activity
 * alone. It makes no request and observes nothing.
 */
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
import com.quanozo.wpbh.ui.fragment.bean.BaseFragment;

/**
 * 过车任务列表 (ThroughVehicleTasksAdapter 的固定行)
 */
@SuppressLint("ValidFragment")
public class ThroughVehicleTasksFragment extends BaseFragment {

    /**
     * 当前任务账号，由TaobaoTaskActivity切换账号时写入
     */
    public BuyerAccountResult.Account account;
    private View view;

    public ThroughVehicleTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the other task lists once and reuses it. On later calls it
        // first detaches the view from any old parent, since a view may have only one.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tasks, container, false);
            ListView lv_tasks = (ListView) view.findViewById(R.id.lv_tasks);
            lv_tasks.setAdapter(new ThroughVehicleTasksAdapter(getActivity()));
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void lazyLoad() {

    }
}
