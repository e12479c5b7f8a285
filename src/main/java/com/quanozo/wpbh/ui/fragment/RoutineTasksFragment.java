/*
 * Loads and shows the tasks of one type for the selected buyer account. The list field is the only
 * backing list, handed once to TasksAdapter. Replies clear and refill it in place, and refresh
 * notifies the adapter and shows or hides the empty text. getData posts type and account when the
 * view is first built and again on user-info notices. change_account first passes the current
 * account to the adapter and then reloads; change_task only reloads. Subclasses change only type,
 * before the view is created.
 */
package com.quanozo.wpbh.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.TasksAdapter;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.BuyerAccountResult;
import com.quanozo.wpbh.bean.result.TaskListResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.fragment.bean.BaseFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Observer;

import rx.Observable;

/**
 * 常规任务列表 (type 1)，随任务账号切换重新加载
 */
@SuppressLint("ValidFragment")
public class RoutineTasksFragment extends BaseFragment implements Observer {

    /**
     * 任务类型：1 常规，3 活动 (ActivityTasksFragment)
     */
    protected String type = "1";

    /**
     * 当前任务账号，由TaobaoTaskActivity切换账号时写入
     */
    public BuyerAccountResult.Account account;
    private View view;
    private ListView lv_tasks;
    private TextView tv_tasks_empty;
    private TasksAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place and never replaced.
     */
    private ArrayList<TaskListResult.Data> list = new ArrayList<TaskListResult.Data>();

    // 任务列表
    HttpOnNextListener<TaskListResult> taskListener = new HttpOnNextListener<TaskListResult>() {
        @Override
        public void onNext(TaskListResult result) {
            // Cleared before refilling, so a reply with null data leaves an empty list instead of
            // the previous rows.
            list.clear();
            if (result.getData() != null) {
                list.addAll(result.getData());
            }
            refresh();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            list.clear();
            refresh();
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * The context argument is not kept; the request uses getActivity() instead.
     */
    public RoutineTasksFragment(Context context, BuyerAccountResult.Account account) {
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tasks, container, false);
            lv_tasks = (ListView) view.findViewById(R.id.lv_tasks);
            tv_tasks_empty = (TextView) view.findViewById(R.id.tv_tasks_empty);
            // Created once with the live list, and every later load reuses it.
            adapter = new TasksAdapter(getActivity(), list, account);
            lv_tasks.setAdapter(adapter);
            // Loads as soon as the view is first built, whether or not the page is visible.
            getData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Added again on each onCreateView. java.util.Observable skips duplicates, and onDestroy
        // removes it.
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
        if (view == null) {
            return;
        }
        if ("change_account".equals(data)) {
            // The current account field goes to the adapter before the reload, so rows built from
            // the reply use the same account the request sent.
            adapter.setAccount(account);
            getData();
        } else if ("change_task".equals(data)) {
            getData();
        }
    }

    /**
     * 获取任务列表 网络请求
     */
    private void getData() {
        // Returns when detached, because the request needs a live activity.
        if (getActivity() == null) {
            return;
        }
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<TaskListResult> api = new SimpleApi<TaskListResult>(taskListener, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("type", type);
                // A null account is sent as an empty string.
                build.addParam("account", account == null ? "" : Tools.getTextData(account.getAccount()));
                return methods.getTaobaoTask(build.getParms());
            }
        };
        manager.doHttpDeal(api, getActivity());
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        tv_tasks_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
