/*
 * Shows the signed-in user's tasks filtered by one status picked from a drop-down. currPosition
 * indexes three parallel arrays: the label for the title and popup, the status value sent with the
 * request, and the popup icon. Picking a status, becoming visible, or a user-info notice of
 * change_task, add_tcj or logout each run getData. getData posts the status and passes the reply
 * to setData. A logged-out user gets an empty list and no request is made. setData owns the single
 * adapter and shows or hides the empty-state text.
 */
package com.quanozo.wpbh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.MyTaskAdapter;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.MyTaskListResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.fragment.bean.BaseFragment;
import com.quanozo.wpbh.view.MyTaskPopWindow;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Observer;

import rx.Observable;

/**
 * 我的任务页面：按状态筛选的任务列表
 */
public class MyTaskFragment extends BaseFragment implements Observer, View.OnClickListener {

    /**
     * Index 0 is the unfiltered choice and sends an empty status. The three arrays must keep the
     * same length and order, e.g. index 4 pairs 已完成, status "4" and status_done.
     */
    private static final String[] STATUS_NAMES = {"全部", "进行中", "待审核", "审核中", "已完成", "审核未通过", "已放弃", "已过期"};
    private static final String[] STATUS_VALUES = {"", "1", "2", "3", "4", "5", "6", "7"};
    private static final Integer[] STATUS_IMGS = {R.mipmap.status_all, R.mipmap.status_doing, R.mipmap.status_wait_review,
            R.mipmap.status_reviewing, R.mipmap.status_done, R.mipmap.status_rejected, R.mipmap.status_give_up, R.mipmap.status_expired};

    private View view;
    private LinearLayout ll_my_task_title;
    private TextView tv_my_task_title, tv_my_task_empty;
    private ImageView iv_my_task_arrow;
    private ListView lv_my_task;
    private MyTaskAdapter adapter;
    /**
     * Starts at 0, all tasks, and outlives view reuse because the fragment instance keeps it.
     */
    private int currPosition = 0;

    // 我的任务列表
    HttpOnNextListener<MyTaskListResult> taskListener = new HttpOnNextListener<MyTaskListResult>() {
        @Override
        public void onNext(MyTaskListResult result) {
            setData(result.getData());
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            setData(null);
            ToastUtils.showToast(e.getError());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. Only the first pass wires the views
        // and decides whether to load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_task, container, false);
            ll_my_task_title = (LinearLayout) view.findViewById(R.id.ll_my_task_title);
            tv_my_task_title = (TextView) view.findViewById(R.id.tv_my_task_title);
            iv_my_task_arrow = (ImageView) view.findViewById(R.id.iv_my_task_arrow);
            lv_my_task = (ListView) view.findViewById(R.id.lv_my_task);
            tv_my_task_empty = (TextView) view.findViewById(R.id.tv_my_task_empty);
            ll_my_task_title.setOnClickListener(this);
            setTitle();
            // A page that is off screen shows an empty list for now and loads through lazyLoad
            // once it becomes visible.
            if (getUserVisibleHint()) {
                getData();
            } else {
                setData(null);
            }
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Runs on every onCreateView. java.util.Observable skips an observer it already holds, and
        // onDestroy removes it.
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad can fire before the view exists; in that case onCreateView does the first load.
        if (view != null) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        // Notices that arrive before the view exists are dropped, since onCreateView loads or
        // clears the list itself.
        if (view == null) {
            return;
        }
        if ("change_task".equals(data) || "add_tcj".equals(data) || "logout".equals(data)) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_my_task_title) {
            // A new popup is built on each click and opened with the current selection, so the
            // adapter can mark it.
            MyTaskPopWindow popWindow = new MyTaskPopWindow(fa, STATUS_IMGS, STATUS_NAMES, currPosition);
            popWindow.setMyTaskPopClickListener(new MyTaskPopWindow.OnMyTaskPopClickListener() {
                @Override
                public void getMyTaskPosition(int position) {
                    currPosition = position;
                    setTitle();
                    getData();
                }
            });
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_my_task_arrow.setImageResource(R.mipmap.solid_arrow_bottom);
                }
            });
            // The arrow points up while the popup is open. The dismiss listener turns it down
            // again however the popup closes.
            iv_my_task_arrow.setImageResource(R.mipmap.solid_arrow_top);
            popWindow.showPopupWindow(ll_my_task_title);
        }
    }

    private void setTitle() {
        // Position 0 is titled 全部任务 rather than 全部; e.g. position 5 shows 审核未通过.
        tv_my_task_title.setText(currPosition == 0 ? "全部任务" : STATUS_NAMES[currPosition]);
    }

    /**
     * 获取我的任务 网络请求；未登录时显示空列表
     */
    private void getData() {
        // fa is set in onAttach, and the request needs that activity to run and bind to.
        if (fa == null) {
            return;
        }
        if (!MyApplication.instance.isLogin()) {
            setData(null);
            return;
        }
        // Captured as final for the anonymous api, e.g. currPosition 1 sends status "1" and
        // currPosition 0 sends "".
        final String status = STATUS_VALUES[currPosition];
        HttpManager manager = HttpManager.getInstance();
        // The host activity must be an RxAppCompatActivity, or this cast throws. The request shows
        // a progress indicator.
        SimpleApi<MyTaskListResult> api = new SimpleApi<MyTaskListResult>(taskListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("status", status);
                return methods.getMyTaskList(build.getParms());
            }
        };
        manager.doHttpDeal(api, fa);
    }

    /**
     * A null list becomes an empty one, so the adapter and the empty-text check never see null.
     */
    private void setData(ArrayList<MyTaskListResult.TaskInfo> list) {
        if (list == null) {
            list = new ArrayList<MyTaskListResult.TaskInfo>();
        }
        // The first call creates and attaches the adapter. Later calls hand it the new list and
        // notify it.
        if (adapter == null) {
            adapter = new MyTaskAdapter(fa, list);
            lv_my_task.setAdapter(adapter);
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
        tv_my_task_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
