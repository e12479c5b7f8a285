/*
 * Binds the user's task records to list rows, picking each row's status label, action buttons,
 * description line and click behaviour from the record's status codes, and lets the user give up a
 * task. Rows are reused through a ViewHolder kept as the view tag, so a recycled row keeps any
 * visibility, text or listener that the current record's branch does not overwrite. Giving up runs
 * from a row button through GiveUpTaskDialog to renounce_task, which posts the task's ids and the
 * chosen reason through HttpManager. Reasons are read from the shared
 * MyApplication.instance.commonInfo, and a successful give-up marks the shared userInfo as
 * changed.
 */
package com.quanozo.wpbh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.bean.result.MyTaskListResult;
import com.quanozo.wpbh.config.ActivityPageManager;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.dialog.GiveUpTaskDialog;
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
 * 我的任务适配器
 */
public class MyTaskAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflate;
    private ArrayList<MyTaskListResult.TaskInfo> data;
    /**
     * The same object as context, cast in the constructor; it is handed to SimpleApi as the host
     * activity for the give-up request.
     */
    private RxAppCompatActivity rx;

    public ArrayList<MyTaskListResult.TaskInfo> getData() {
        return data;
    }

    /**
     * Replaces only the list reference; the caller must still call notifyDataSetChanged for the
     * rows to redraw.
     */
    public void setData(ArrayList<MyTaskListResult.TaskInfo> data) {
        this.data = data;
    }

    /**
     * The Activity must be an RxAppCompatActivity or the cast throws ClassCastException, and data
     * must be non-null because getCount calls size() on it.
     */
    public MyTaskAdapter(Activity context, ArrayList<MyTaskListResult.TaskInfo> data) {
        this.context = context;
        rx = (RxAppCompatActivity) context;
        this.inflate = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the TaskInfo, so callers wanting the record use
        // getData().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once; reused rows take the cached
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.activity_task_list_item, null);
            holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
            holder.tv_task_type = (TextView) convertView.findViewById(R.id.tv_task_type);
            holder.iv_task_img = (ImageView) convertView.findViewById(R.id.iv_task_img);
            holder.tv_task_title = (TextView) convertView.findViewById(R.id.tv_task_title);
            holder.tv_task_content = (TextView) convertView.findViewById(R.id.tv_task_content);
            holder.tv_task_money = (TextView) convertView.findViewById(R.id.tv_task_money);
            holder.ll_task_status = (LinearLayout) convertView.findViewById(R.id.ll_task_status);
            holder.iv_task_left_img = (ImageView) convertView.findViewById(R.id.iv_task_left_img);
            holder.tv_task_left = (TextView) convertView.findViewById(R.id.tv_task_left);
            holder.iv_task_right_img = (ImageView) convertView.findViewById(R.id.iv_task_right_img);
            holder.tv_task_right = (TextView) convertView.findViewById(R.id.tv_task_right);
            holder.tv_task_describe = (TextView) convertView.findViewById(R.id.tv_task_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_task_name.setText(Tools.fomatShopName(data.get(position).getShop_name()));
        GlideUtils.LoadImage(data.get(position).getThumb(), holder.iv_task_img);
        holder.tv_task_title.setText(data.get(position).getTitle());
        holder.tv_task_content.setText("任务要求:" + data.get(position).getTask_flow());
        // The commission line always shows the formatted price, or "0.00" when the price text is
        // empty, and adds the bounty suffix only when bounty is non-null, non-empty and positive.
        // Example: price "5" with bounty "1.5" gives the formatted price, the unit and "(含加赏" plus
        // the formatted 1.5; bounty "0" or null gives only the price and unit.
        if (data.get(position).getBounty() != null) {
            // The empty check comes first, so Float.parseFloat runs only on non-empty bounty text;
            // text that is not a number makes parseFloat throw NumberFormatException.
            if (Tools.getTextData(data.get(position).getBounty()).equals("") || Float.parseFloat(data.get(position).getBounty()) <= 0) {
                holder.tv_task_money.setText("佣金: " + (Tools.getTextData("" + data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(data.get(position).getPrice()))) + context.getResources().getString(R.string.unit));
            } else {
                holder.tv_task_money.setText("佣金: " + (Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(data.get(position).getPrice()))) + context.getResources().getString(R.string.unit) + "(含加赏" + Tools.getFormatMoney(data.get(position).getBounty()) + ")");
            }
        } else {
            holder.tv_task_money.setText("佣金: " + (Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(data.get(position).getPrice()))) + context.getResources().getString(R.string.unit));
        }

        // Status codes 1 to 7 match the labels in the case comments; any other value matches no
        // case, so the label, buttons and row click keep whatever the reused view last had.
        switch (data.get(position).getStatus()) {
            case 1://进行中
                // In progress: both buttons are shown, the left one gives the task up and the
                // right one reopens its detail page.
                holder.ll_task_status.setVisibility(View.VISIBLE);
                holder.tv_task_describe.setVisibility(View.GONE);
                holder.tv_task_type.setText("进行中");
                holder.iv_task_left_img.setImageResource(R.mipmap.give_up_task);
                holder.tv_task_left.setText(context.getResources().getString(R.string.give_up_task));
                holder.iv_task_right_img.setImageResource(R.mipmap.continue_task);
                holder.tv_task_right.setText(context.getResources().getString(R.string.continue_task));
                holder.tv_task_left.setVisibility(View.VISIBLE);
                holder.iv_task_left_img.setVisibility(View.VISIBLE);
                holder.tv_task_right.setVisibility(View.VISIBLE);
                holder.iv_task_right_img.setVisibility(View.VISIBLE);

                // The listener reads data.get(position) when it is clicked, so if the list has
                // been replaced in the meantime, the record at that index in the current list is
                // used.
                holder.tv_task_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The reason sheet opens only when common info is loaded and holds at
                        // least one give-up reason; otherwise the tap does nothing.
                        if (!MyApplication.instance.commonInfo.isEmpty() && MyApplication.instance.commonInfo.getData().getGive_up_reason() != null && MyApplication.instance.commonInfo.getData().getGive_up_reason().size() != 0) {
                            GiveUpTaskDialog.showSheet(MyTaskAdapter.this.context, new GiveUpTaskDialog.OnActionSheetSelected() {
                                @Override
                                public void onClick(int whichButton) {
                                    // whichButton indexes the same reason list that was passed to
                                    // the sheet, so the text sent is the entry the user picked.
                                    renounce_task(data.get(position), MyApplication.instance.commonInfo.getData().getGive_up_reason().get(whichButton));
                                }
                            }, null, MyApplication.instance.commonInfo.getData().getGive_up_reason());
                        }

                    }
                });
                holder.tv_task_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task id is turned into a string and the detail page is launched from
                        // whichever activity ActivityPageManager reports as current, not from this
                        // adapter's context.
                        TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                    }
                });
                // The row listener is cleared here, so a row-level handler that a recycled view
                // got from another status does not fire; only the two buttons react.
                convertView.setOnClickListener(null);
                break;
            case 2://待审核
                // Pending review: the left button is hidden and the right one, relabelled for
                // changing the submission, opens the detail page.
                holder.ll_task_status.setVisibility(View.VISIBLE);
                holder.tv_task_describe.setVisibility(View.GONE);
                holder.tv_task_type.setText("待审核");
                holder.iv_task_left_img.setVisibility(View.GONE);
                holder.tv_task_left.setVisibility(View.GONE);
                holder.iv_task_right_img.setImageResource(R.mipmap.modify_submit);
                holder.tv_task_right.setText(context.getResources().getString(R.string.modify_submit));
                holder.tv_task_right.setVisibility(View.VISIBLE);
                holder.iv_task_right_img.setVisibility(View.VISIBLE);
                holder.tv_task_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                    }
                });
                convertView.setOnClickListener(null);
                break;
            case 3://审核中
                // Under review: the action bar is hidden and tapping the whole row opens the
                // detail page.
                holder.ll_task_status.setVisibility(View.GONE);
                // This visibility does not last; the remarks check after the switch sets it again.
                holder.tv_task_describe.setVisibility(View.VISIBLE);
                holder.tv_task_type.setText("审核中");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                    }
                });
                break;

            case 4://已完成
                // Completed, given up and expired share this layout: no action bar or buttons, and
                // the row opens the detail page.
                holder.ll_task_status.setVisibility(View.GONE);
                holder.iv_task_left_img.setVisibility(View.GONE);
                holder.tv_task_left.setVisibility(View.GONE);
                holder.iv_task_right_img.setVisibility(View.GONE);
                holder.tv_task_right.setVisibility(View.GONE);
                holder.tv_task_type.setText("已完成");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                    }
                });
                break;

            case 5://未通过
                // Rejected: the same give-up and continue buttons as in progress, but choosing a
                // reason also shows it in a toast.
                holder.ll_task_status.setVisibility(View.VISIBLE);
                holder.tv_task_type.setText("审核未通过");
                holder.tv_task_left.setVisibility(View.VISIBLE);
                holder.iv_task_left_img.setVisibility(View.VISIBLE);
                holder.tv_task_right.setVisibility(View.VISIBLE);
                holder.iv_task_right_img.setVisibility(View.VISIBLE);

                holder.iv_task_left_img.setImageResource(R.mipmap.give_up_task);
                holder.tv_task_left.setText(context.getResources().getString(R.string.give_up_task));
                holder.iv_task_right_img.setImageResource(R.mipmap.continue_task);
                holder.tv_task_right.setText(context.getResources().getString(R.string.continue_task));
                // Like case 1, the reason sheet opens only when common info holds at least one
                // give-up reason.
                holder.tv_task_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (!MyApplication.instance.commonInfo.isEmpty() && MyApplication.instance.commonInfo.getData().getGive_up_reason() != null && MyApplication.instance.commonInfo.getData().getGive_up_reason().size() != 0) {
                            GiveUpTaskDialog.showSheet(MyTaskAdapter.this.context, new GiveUpTaskDialog.OnActionSheetSelected() {
                                @Override
                                public void onClick(int whichButton) {
                                    renounce_task(data.get(position), MyApplication.instance.commonInfo.getData().getGive_up_reason().get(whichButton));
                                    ToastUtils.showToast(MyApplication.instance.commonInfo.getData().getGive_up_reason().get(whichButton));
                                }
                            }, null, MyApplication.instance.commonInfo.getData().getGive_up_reason());
                        }

                    }
                });
                holder.tv_task_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                    }
                });
                convertView.setOnClickListener(null);
                break;

            case 6://已放弃
                holder.ll_task_status.setVisibility(View.GONE);
                holder.iv_task_left_img.setVisibility(View.GONE);
                holder.tv_task_left.setVisibility(View.GONE);
                holder.iv_task_right_img.setVisibility(View.GONE);
                holder.tv_task_right.setVisibility(View.GONE);
                holder.tv_task_type.setText("已放弃");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                    }
                });
                break;

            case 7://已过期
                holder.ll_task_status.setVisibility(View.GONE);
                holder.iv_task_left_img.setVisibility(View.GONE);
                holder.tv_task_left.setVisibility(View.GONE);
                holder.iv_task_right_img.setVisibility(View.GONE);
                holder.tv_task_right.setVisibility(View.GONE);
                holder.tv_task_type.setText("已过期");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                    }
                });
                break;
        }

        // The description line is hidden for statuses 1 and 2, shows the give-up reason for 6 and
        // shows the remarks for every other status; empty text hides it. Example: status 5 with
        // remarks "blurry photo" shows that text, while status 6 with an empty reason hides the
        // line.
        if (data.get(position).getStatus() == 1 || data.get(position).getStatus() == 2) {
            holder.tv_task_describe.setVisibility(View.GONE);
        } else if (data.get(position).getStatus() == 6) {
            if (Tools.getTextData(data.get(position).getReason()).equals("")) {
                holder.tv_task_describe.setVisibility(View.GONE);
            } else {
                holder.tv_task_describe.setVisibility(View.VISIBLE);
                holder.tv_task_describe.setText(data.get(position).getReason());
            }
        } else {
            if (Tools.getTextData(data.get(position).getRemarks()).equals("")) {
                holder.tv_task_describe.setVisibility(View.GONE);
            } else {
                holder.tv_task_describe.setVisibility(View.VISIBLE);
                holder.tv_task_describe.setText(data.get(position).getRemarks());
            }

        }

        //已下架
        if (data.get(position).getTaskstatus() == 5) {
            // A taskstatus of 5 overrides whatever the status switch chose: actions hidden, label
            // replaced, reason shown when present, whatever the per-user status was.
            holder.ll_task_status.setVisibility(View.GONE);
            holder.iv_task_left_img.setVisibility(View.GONE);
            holder.tv_task_left.setVisibility(View.GONE);
            holder.iv_task_right_img.setVisibility(View.GONE);
            holder.tv_task_right.setVisibility(View.GONE);
            holder.tv_task_type.setText("已下架");
            if (Tools.getTextData(data.get(position).getReason()).equals("")) {
                holder.tv_task_describe.setVisibility(View.GONE);
            } else {
                holder.tv_task_describe.setVisibility(View.VISIBLE);
                holder.tv_task_describe.setText(data.get(position).getReason());
            }
            // This row listener replaces the null set in cases 1, 2 and 5, so such a task still
            // opens its detail page on tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), data.get(position).getTid() + "");
                }
            });
        }

        return convertView;
    }


    //放弃任务
    private void renounce_task(MyTaskListResult.TaskInfo info, String reason) {
        // Builds a one-off SimpleApi request: init sets the progress display and base URL,
        // getApiService supplies the call, and doHttpDeal runs it. The adapter's own list is not
        // changed here, whatever the outcome.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result result) {
                ToastUtils.showToast("任务已放弃");
                // The shared userInfo is flagged with "change_task" after the success toast.
                MyApplication.instance.userInfo.setChanged("change_task");
            }

            @Override
            public void onError(ErrorInfo e) {
                // The default error handling runs first, then the error text is shown in a toast.
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, rx) {
            @Override
            protected void init() {
                setShowProgress(true);
                // The base URL comes from Tools.getDomain("index") rather than a fixed value.
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                // Parameters come from the captured info and reason: tid and the record id (sent
                // as utid) are turned into strings, while p_id, s_id and reason are passed as they
                // are.
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("tid", info.getTid() + "");
                build.addParam("utid", info.getId() + "");
                build.addParam("p_id", info.getP_id());
                build.addParam("s_id", info.getS_id());
                build.addParam("reason", reason);
                return methods.renounceTask(build.getParms());
            }
        };
        // The request is run with the adapter's context.
        manager.doHttpDeal(api, context);
    }

    /**
     * Caches the twelve child views of a task row so that rebinding a reused row skips
     * findViewById.
     */
    static class ViewHolder {
        private TextView tv_task_name;
        private TextView tv_task_type;
        private ImageView iv_task_img;
        private TextView tv_task_title;
        private TextView tv_task_content;
        private TextView tv_task_money;
        private LinearLayout ll_task_status;
        private ImageView iv_task_left_img;
        private TextView tv_task_left;
        private ImageView iv_task_right_img;
        private TextView tv_task_right;

        private TextView tv_task_describe;
    }

}
