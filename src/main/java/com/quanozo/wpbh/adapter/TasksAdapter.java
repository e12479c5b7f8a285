/*
 * Shows the task list and lets the user claim a task with the current buyer account. getView fills
 * each row from TaskListResult.Data and wires the receive button to receiveTask. receiveTask
 * builds a SimpleApi request and hands it to HttpManager, and the shared receiveListener then
 * handles the server's answer. The taskId field links the two halves: it is set while the request
 * parameters are built and read in onNext to open that task's detail page.
 */
package com.quanozo.wpbh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.bean.result.BuyerAccountResult;
import com.quanozo.wpbh.bean.result.TaskListResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.TaskDetailActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import rx.Observable;

/**
 * 任务列表适配器
 */
public class TasksAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TaskListResult.Data> data;
    /**
     * The account whose name is sent with every claim. It must be non-null by the time a request
     * is built, and setAccount swaps it for later claims.
     */
    private BuyerAccountResult.Account account;
    private LayoutInflater inflate;
    /**
     * Holds the id of the task in the most recently built claim request, which receiveListener
     * reads on success.
     */
    private String taskId;

    public ArrayList<TaskListResult.Data> getData() {
        return data;
    }

    public void setAccount(BuyerAccountResult.Account account) {
        this.account = account;
    }

    public TasksAdapter(Context context, ArrayList<TaskListResult.Data> data, BuyerAccountResult.Account account) {
        this.context = context;
        this.data = data;
        this.account = account;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.activity_tasks_item, null);
            holder.iv_routine_item_img = (ImageView) convertView.findViewById(R.id.iv_routine_item_img);
            holder.tv_routine_item_name = (TextView) convertView.findViewById(R.id.tv_routine_item_name);
            holder.tv_routine_item_content = (TextView) convertView.findViewById(R.id.tv_routine_item_content);
            holder.tv_routine_item_money = (TextView) convertView.findViewById(R.id.tv_routine_item_money);
            holder.tv_routine_item_receive = (TextView) convertView.findViewById(R.id.tv_routine_item_receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GlideUtils.LoadImage(Tools.getTextData(data.get(position).getThumb()), holder.iv_routine_item_img);
        holder.tv_routine_item_name.setText(Tools.getTextData(data.get(position).getTitle()));
        holder.tv_routine_item_content.setText("任务要求: " + Tools.getTextData(data.get(position).getTask_flow()));

        // The commission line always shows the price, or 0.00 when getTextData makes the price
        // empty, followed by the unit string. Only a bounty that is non-null, non-empty and above
        // zero adds the 含加赏 part. For example, price 12 with bounty 3 gives the formatted 12, the
        // unit, then (含加赏 formatted 3 plus unit). A bounty of 0 or below takes the plain branch.
        // Float.parseFloat needs any non-empty bounty to be numeric.
        if (data.get(position).getBounty() != null) {
            if (!Tools.getTextData(data.get(position).getBounty()).equals("") && !(Float.parseFloat(data.get(position).getBounty()) <= 0)) {
                holder.tv_routine_item_money.setText("佣金: " + (Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(data.get(position).getPrice()))) + context.getResources().getString(R.string.unit)
                        + "(含加赏" + Tools.getFormatMoney(data.get(position).getBounty()) + context.getResources().getString(R.string.unit) + ")");
            } else {
                holder.tv_routine_item_money.setText("佣金: " + (Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(data.get(position).getPrice()))) + context.getResources().getString(R.string.unit));
            }
        } else {
            holder.tv_routine_item_money.setText("佣金: " + (Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(data.get(position).getPrice()))) + context.getResources().getString(R.string.unit));
        }

        // The click listener is replaced on every bind, so a click claims the row's current item
        // rather than the item a recycled view first showed.
        holder.tv_routine_item_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiveTask(data.get(position));
            }
        });

        return convertView;
    }

    /**
     * 领取任务
     */
    HttpOnNextListener<Result> receiveListener = new HttpOnNextListener<Result>() {
        @Override
        public void onNext(Result result) {
            ToastUtils.showToast("领取成功");
            if (taskId != null) {
                // context is cast to Activity here, so the adapter must be built with an Activity
                // context.
                TaskDetailActivity.launch((Activity) context, taskId);
            }
            //通知改变本地已领任务和领取任务的账号数据
            MyApplication.instance.userInfo.setChanged("change_task");
            MyApplication.instance.userInfo.setChanged("change_account");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            String info = e.getError();
            // Code 150 gets a generic failure message, and any other code shows the server's error
            // text as it is.
            if (e.getCode() == 150) {
                ToastUtils.showToast("领取失败");
            } else {
                ToastUtils.showToast(info);
            }
        }
    };

    /**
     * When the user is not logged in, the method returns without sending a request or showing a
     * message.
     */
    private void receiveTask(final TaskListResult.Data data) {
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            // The cast also requires the context to be an RxAppCompatActivity. The request shows a
            // progress indicator and targets the index domain returned by Tools.getDomain.
            SimpleApi<Result> api = new SimpleApi<Result>(receiveListener, (RxAppCompatActivity) context) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("tid", data.getId());
                    build.addParam("utid", data.getUtid());
                    build.addParam("sid", data.getSid());
                    build.addParam("p_id", data.getP_id());
                    build.addParam("account", account.getAccount());
                    // taskId is stored on the adapter, not on the request, so a later claim
                    // overwrites the id that the success handler will use.
                    taskId = data.getId();
                    return methods.receiveTask(build.getParms());
                }
            };
            manager.doHttpDeal(api, context);
        }

    }

    static class ViewHolder {
        //任务图片
        private ImageView iv_routine_item_img;
        //任务名称
        private TextView tv_routine_item_name;
        //任务悬赏金额
        private TextView tv_routine_item_money;
        //任务内容
        private TextView tv_routine_item_content;
        //领取任务
        private TextView tv_routine_item_receive;
    }
}
