/*
 * Lists tasks the same way as RoutineTasksFragment, but every request sends type "3".
 */
package com.quanozo.wpbh.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanozo.wpbh.bean.result.BuyerAccountResult;

/**
 * 活动任务列表 (type 3)，随任务账号切换重新加载
 */
@SuppressLint("ValidFragment")
public class ActivityTasksFragment extends RoutineTasksFragment {

    public ActivityTasksFragment(Context context, BuyerAccountResult.Account account) {
        super(context, account);
        // Set after super yet before any request, because the first request goes out only in
        // onCreateView.
        type = "3";
    }
}
