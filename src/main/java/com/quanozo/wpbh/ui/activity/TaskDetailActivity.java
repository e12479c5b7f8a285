/*
 * Shows one task fetched by its id, lets the user upload screenshots one slot at a time, and
 * submits or gives up the task. onCreate reads the id and wires the views, then calls getData; its
 * success callback fills every section, splits the screenshots into a first-screen list and a
 * remaining list, and starts countdowns on codeHandler. Tapping a grid cell sets currentType and
 * opens the picture dialog. The picked file goes to sendPictureInfo, which writes the returned
 * URLs into that slot, and then saveData posts the whole screenshot list. The shared fields
 * status, isFirst, isTimer, isChange and currentType decide which taps and submissions are
 * allowed.
 */
package com.quanozo.wpbh.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.TaskDetailGridAdapter;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.api.UploadApi;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.bean.result.TaskDetailResult;
import com.quanozo.wpbh.bean.result.UploadImageResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.dialog.GiveUpTaskDialog;
import com.quanozo.wpbh.dialog.SelectListDialog;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.SelectPhotoManager;
import com.quanozo.wpbh.tools.StringUtil;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseActivity;
import com.quanozo.wpbh.view.MyGridView;
import com.quanozo.wpbh.view.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_top_common_return, iv_task_detail_img;

    private TextView tv_top_common_title, tv_top_common_right, tv_task_detail_name,
            tv_task_detail_price, tv_task_detail_requirements, tv_task_detail_careful, tv_task_number,
            tv_task_require, btn_send_data, tv_task_tao_link;

    private LinearLayout ll_error_loyout, ll_photo_example;
    private ScrollView sv_content;
    private TextView tv_task_detail_expiration_time;

    private MyListView lv_search_meta;

    /**
     * 展示图片的Grid
     */
    private MyGridView mgv_add_imgs, mgv_add_imgs_first;


    private SelectPhotoManager manager;
    private TaskDetailResult.TaskDetail taskInfo;

    private TaskDetailGridAdapter mAdapter;
    private TaskDetailGridAdapter firstAdapter;

    /**
     * Remaining expiry time, lowered by one on each 1000 ms TASK_TIME tick. getData replaces the
     * starting 100 with expire_time minus Tools.getRealUpdateTime().
     */
    private long taskTime = 100;

    /**
     * Seconds the user must wait after the first-screen uploads before the remaining grid unlocks.
     * It is 60 unless getData restores a deadline saved by onDestroy.
     */
    private long intervalTime = 60;

    /**
     * Task state from the server. getTaskInterval labels 2 submitted, 3 under review, 4 completed,
     * 5 rejected, 6 given up, 7 expired and 8 taken down, and values up to 1 count as in progress.
     * The starting 9 has no label, and because it is above 2 and not 5 it blocks grid taps and
     * submission until data arrives.
     */
    private int status = 9;

    private static final int TASK_TIME = 0x02;

    private static final int INTERVAL_TIME = 0x03;

    private static final int TAO_APP = 0x04;


    private TextView tv_task_detail_interval_time;

    // -2代表提交任务 -1代表未选择 0~9代表其余截图上传 >=10代表首屏截图上传
    private int currentType = -1;

    /**
     * Both lists are filled by formatList. currentType indexes into one of them, and saveData
     * sends both together, first list first.
     */
    private List<TaskDetailResult.TaskDetail.ScreenshotsResult> firstScreen, nextScreen;
    private String tid;

    /**
     * True while the first-screen stage is open. While it is true, the remaining grid ignores
     * taps.
     */
    private boolean isFirst = true;
    /**
     * Set when a slot is saved while the state is not 1. Resubmitting a submitted (2) or rejected
     * (5) task requires it.
     */
    private boolean isChange = false;


    /**
     * While true, both grids ignore taps, and the INTERVAL_TIME chain is not started a second
     * time.
     */
    private boolean isTimer = false;//是否开启计时器

    /**
     * Runs both one-second countdowns on the main thread. Each tick re-posts itself while its
     * counter stays above zero, so posting the same message twice would make that counter drop
     * twice per second.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TASK_TIME:
                    taskTime--;
                    //延迟，循环调用
                    if (taskTime > 0) {
                        codeHandler.sendEmptyMessageDelayed(TASK_TIME, 1000);//休眠1000ms
                        tv_task_detail_expiration_time.setText("任务过期时间:" + StringUtil.formatCountDown(taskTime));
                    } else {
                        // Reaching zero marks the task as expired (7), which then blocks grid taps
                        // and submission.
                        status = 7;
                        tv_task_detail_expiration_time.setText("任务已过期");
                    }
                    break;
                case INTERVAL_TIME:
                    intervalTime--;
                    if (intervalTime > 0) {
                        codeHandler.sendEmptyMessageDelayed(INTERVAL_TIME, 1000);//休眠1000ms
                        tv_task_detail_interval_time.setText("温馨提示：" + intervalTime + getResources().getString(R.string.photograph_prompt));
                    } else {
                        tv_task_detail_interval_time.setText("温馨提示：请继续上传其余截图然后点击提交按钮提交任务");
                        // Storing 0 tells a later getData that this task id has no pending wait.
                        // Clearing isFirst and isTimer then unlocks the remaining grid; if that
                        // grid is empty, the button turns blue at once because submitting is the
                        // only step left.
                        MyApplication.instance.setInterValTime("" + taskInfo.getId(), 0);
                        isFirst = false;
                        isTimer = false;
                        if (nextScreen.size() == 0) {
                            tv_task_detail_interval_time.setText("温馨提示：请点击提交按钮提交任务");
                            btn_send_data.setBackgroundColor(getResources().getColor(R.color.main_blue));
                        }
                    }
                    break;
                case TAO_APP:
                    // Posted one second after the keyword row is tapped and the keywords are
                    // copied.
                    Tools.startTaobaoApp(TaskDetailActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);

        // The id comes from the "id" extra set by launch, and getData sends it as tid.
        tid = getIntent().getStringExtra("id");
        findView();
        initView();
        getData();
        // The photo manager's callback is the path from a picked image into sendPictureInfo.
        manager = new SelectPhotoManager(this);
        manager.setResult(new SelectPhotoManager.OnPhotoSelectResult() {
            @Override
            public void onResult(File file) {
                sendPictureInfo(file);

            }
        });
    }

    /**
     * 初始化view
     */
    private void findView() {

        ll_error_loyout = (LinearLayout) findViewById(R.id.ll_error_loyout);
        sv_content = (ScrollView) findViewById(R.id.sv_content);

        //返回
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_top_common_right = (TextView) findViewById(R.id.tv_top_common_right);
        iv_task_detail_img = (ImageView) findViewById(R.id.iv_task_detail_img);
        tv_task_detail_expiration_time = (TextView) findViewById(R.id.tv_task_detail_expiration_time);
        tv_task_detail_name = (TextView) findViewById(R.id.tv_task_detail_name);
        tv_task_detail_price = (TextView) findViewById(R.id.tv_task_detail_price);
        tv_task_detail_requirements = (TextView) findViewById(R.id.tv_task_detail_requirements);
        tv_task_detail_careful = (TextView) findViewById(R.id.tv_task_detail_careful);

        tv_task_require = (TextView) findViewById(R.id.tv_task_require);
        tv_task_number = (TextView) findViewById(R.id.tv_task_number);

        tv_task_tao_link = (TextView) findViewById(R.id.tv_task_tao_link);

        ll_photo_example = (LinearLayout) findViewById(R.id.ll_photo_example);

        tv_task_detail_interval_time = (TextView) findViewById(R.id.tv_task_detail_interval_time);

        lv_search_meta = (MyListView) findViewById(R.id.lv_search_meta);

        mgv_add_imgs = (MyGridView) findViewById(R.id.mgv_add_imgs);
        mgv_add_imgs_first = (MyGridView) findViewById(R.id.mgv_add_imgs_first);

        btn_send_data = (TextView) findViewById(R.id.tv_task_detail_login);

        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.task_detail);
        // The content stays hidden until getData succeeds; showError keeps it hidden and shows the
        // retry layout instead.
        sv_content.setVisibility(View.GONE);
    }

    /**
     * 初始化View
     */
    private void initView() {

        iv_top_common_return.setOnClickListener(this);
        tv_top_common_right.setOnClickListener(this);
        btn_send_data.setOnClickListener(this);
        ll_photo_example.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void getData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<TaskDetailResult> api = new SimpleApi<TaskDetailResult>(new HttpOnNextListener<TaskDetailResult>() {
            @Override
            public void onNext(TaskDetailResult o) {
                // An empty result is sent into this listener's own onError, so the retry layout
                // appears with the no-data message.
                if (o.isEmpty()) {
                    this.onError(new ErrorInfo("暂无数据", -2008));
                } else {
                    status = o.getData().getStatus();
                    // A taskstatus of 5 replaces the server status with 8, which getTaskInterval
                    // labels as taken down.
                    if (o.getData().getTaskstatus() == 5) {
                        status = 8;
                    }
                    // A saved value is an absolute deadline in milliseconds written by onDestroy.
                    // For example, a save at time T with 25 s left stores T+25000, and reopening
                    // at T+10000 gives intervalTime 15. A negative result is clamped to 0, and the
                    // first tick then takes it below zero and ends the wait.
                    long time = MyApplication.instance.getInterValTime("" + o.getData().getId());
                    if (time > 0) {
                        //获取剩余时间
                        intervalTime = (time - System.currentTimeMillis()) / 1000;
                        if (intervalTime < 0) {
                            intervalTime = 0;
                        }
                        //开始计时
                        if (!isTimer) {
                            isTimer = true;
                            // The isTimer check stops a repeated getData from starting a second
                            // INTERVAL_TIME chain.
                            tv_task_detail_interval_time.setText("温馨提示：" + intervalTime + getResources().getString(R.string.photograph_prompt));
                            codeHandler.sendEmptyMessageDelayed(INTERVAL_TIME, 1000);//休眠1000ms
                        }
                    }
                    taskInfo = o.getData();
                    sv_content.setVisibility(View.VISIBLE);
                    ll_error_loyout.setVisibility(View.GONE);


                    taskTime = o.getData().getExpire_time() - Tools.getRealUpdateTime();

                    // The expiry countdown runs only for an in-progress task (status 1) that has
                    // time left. Otherwise the label shows the state text, or "in progress" for a
                    // status of 1 or less.
                    if (taskTime > 0 && status == 1) {
                        tv_task_detail_expiration_time.setText("任务过期时间:" + StringUtil.formatCountDown(taskTime));
                        codeHandler.sendEmptyMessageDelayed(TASK_TIME, 1000);
                    } else {
                        if (status > 1) {
                            tv_task_detail_expiration_time.setText(getTaskInterval(status));
                        } else {
                            tv_task_detail_expiration_time.setText("任务进行中...");
                        }
                    }

                    tv_task_require.setText(o.getData().getTask_flow());
                    tv_task_number.setText(o.getData().getS_id());

                    // Give-up is offered only for in-progress (1) and rejected (5) tasks, and a
                    // rejected task also relabels the button as resubmit.
                    if (status == 1 || status == 5) {

                        if (status == 5) {
                            btn_send_data.setText(getString(R.string.resubmit));
                        }
                        tv_top_common_right.setText(R.string.give_up_task);
                        tv_top_common_right.setVisibility(View.VISIBLE);
                    } else {
                        tv_top_common_right.setVisibility(View.GONE);
                    }
                    ll_photo_example.setVisibility(View.VISIBLE);
                    Glide.with(TaskDetailActivity.this).load(o.getData().getThumb()).
                            error(R.mipmap.no_network_min_img).into(iv_task_detail_img);
                    tv_task_detail_name.setText(o.getData().getTitle());
                    // The price shows "0.00" when empty. A positive bounty adds a note that the
                    // amount includes that bonus.
                    if (String.valueOf(o.getData().getBounty()) != null) {
                        if (!Tools.getTextData(String.valueOf(o.getData().getBounty())).equals("") && !(o.getData().getBounty() <= 0)) {
                            tv_task_detail_price.setText("佣金: " + (Tools.getTextData("" + o.getData().getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData("" + o.getData().getPrice()))) + getResources().getString(R.string.unit) + "(含加赏" + Tools.getFormatMoney(o.getData().getBounty() + "") + ")");
                        } else {
                            tv_task_detail_price.setText("佣金: " + (Tools.getTextData("" + o.getData().getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData("" + o.getData().getPrice()))) + getResources().getString(R.string.unit));
                        }
                    } else {
                        tv_task_detail_price.setText("佣金: " + (Tools.getTextData("" + o.getData().getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData("" + o.getData().getPrice()))) + getResources().getString(R.string.unit));
                    }
                    // The keyword list always has a single row (see SearchMetaAdapter.getCount).
                    // Tapping it copies the keywords, shows a toast, and one second later TAO_APP
                    // on codeHandler launches the app through Tools.
                    if (o.getData().getFilters() != null) {
                        lv_search_meta.setAdapter(new SearchMetaAdapter(TaskDetailActivity.this, o.getData().getFilters()));

                        //设置条目的点击事件
                        lv_search_meta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //1.复制关键词
                                Tools.copyLink(TaskDetailActivity.this, taskInfo.getFilters().getKeywords());
                                //2.提示复制成功
                                ToastUtils.showToast(getResources().getString(R.string.copy_success));
                                //3.延迟1s后跳转到淘宝app
                                codeHandler.sendEmptyMessageDelayed(TAO_APP, 1000);
                            }
                        });
                    }
                    // The first heading is hidden only when both the requirement text and the link
                    // are empty. Otherwise the link view and the requirement view are each shown
                    // or hidden on their own.
                    if (!Tools.isEmpty(o.getData().getRequire()) || !Tools.isEmpty(o.getData().getTao_link())) {//判断项目要求和淘口令是否都为空

                        if (!Tools.isEmpty(o.getData().getTao_link())) {
                            tv_task_tao_link.setVisibility(View.VISIBLE);
                            tv_task_tao_link.setText(Html.fromHtml("使用淘口令进入<font color='#2CB4F2'>(点击复制淘口令)</font>"));
                            tv_task_tao_link.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.copyLink(TaskDetailActivity.this, taskInfo.getTao_link());
                                    Tools.startTaobaoApp(TaskDetailActivity.this);
                                }
                            });

                        } else {
                            tv_task_tao_link.setVisibility(View.GONE);
                        }

                        if (!Tools.isEmpty(o.getData().getRequire())) {
                            tv_task_detail_requirements.setVisibility(View.VISIBLE);
                            tv_task_detail_requirements.setText(Html.fromHtml(o.getData().getRequire()));
                        } else {
                            tv_task_detail_requirements.setVisibility(View.GONE);
                        }

                    } else {

                        findViewById(R.id.tv_tag1).setVisibility(View.GONE);
                        tv_task_tao_link.setVisibility(View.GONE);
                        tv_task_detail_requirements.setVisibility(View.GONE);
                    }
                    // The third heading is hidden for finished states, meaning any status above 1
                    // except rejected (5).
                    if (status > 1 && status != 5) {

                        findViewById(R.id.tv_tag3).setVisibility(View.GONE);
                    }

                    // task_note_a is a format string filled with the task account and the shop
                    // name from Tools.fomatShopName. When it or the common info is missing, the
                    // note and its heading are hidden.
                    if (!MyApplication.instance.commonInfo.isEmpty() && !Tools.isEmpty(MyApplication.instance.commonInfo.getData().getTask_note_a())) {

                        String note = String.format(MyApplication.instance.commonInfo.getData().getTask_note_a(),
                                taskInfo.getAccount(),
                                Tools.fomatShopName(taskInfo.getShop_name()));
                        tv_task_detail_careful.setText(Html.fromHtml(note));
                    } else {
                        findViewById(R.id.tv_tag2).setVisibility(View.GONE);
                        tv_task_detail_careful.setVisibility(View.GONE);
                    }
                    if (!MyApplication.instance.commonInfo.isEmpty() && !Tools.isEmpty(MyApplication.instance.commonInfo.getData().getTask_note_b())) {
                        ((TextView) findViewById(R.id.tv_task_explain)).setText(Html.fromHtml(MyApplication.instance.commonInfo.getData().getTask_note_b()));
                    } else {
                        findViewById(R.id.tv_task_explain).setVisibility(View.GONE);
                    }
                    // The submit button starts gray. It turns blue only when nothing is left to
                    // upload or when a revision has been saved.
                    btn_send_data.setBackgroundResource(R.color.task_gray_color);
                    List<TaskDetailResult.TaskDetail.ScreenshotsResult> slist = o.getData().getScreenshots();
                    // When screenshots exist, each grid is shown only if its part of the split is
                    // non-empty. When there are none, both grids are hidden.
                    if (slist != null && slist.size() > 0) {
                        // 对集合中的数据进行拆分
                        formatList(slist);
                        if (firstScreen.size() > 0) {
                            firstAdapter = new TaskDetailGridAdapter(TaskDetailActivity.this, firstScreen);
                            mgv_add_imgs_first.setAdapter(firstAdapter);
                            mgv_add_imgs_first.setOnItemClickListener(TaskDetailActivity.this);
                            mgv_add_imgs_first.setVisibility(View.VISIBLE);
                        } else {
                            mgv_add_imgs_first.setVisibility(View.GONE);
                        }
                        if (nextScreen.size() > 0) {
                            mAdapter = new TaskDetailGridAdapter(TaskDetailActivity.this, nextScreen);
                            mgv_add_imgs.setAdapter(mAdapter);
                            mgv_add_imgs.setOnItemClickListener(TaskDetailActivity.this);
                            mgv_add_imgs.setVisibility(View.VISIBLE);
                        } else {
                            mgv_add_imgs.setVisibility(View.GONE);
                        }
                        // If every first-screen slot already has a URL, the first stage is over.
                        // The prompt then moves on to the remaining screenshots, or straight to
                        // submitting when there are none. Otherwise the prompt names the first
                        // empty slot.
                        String imageName = isImageEmpty(firstScreen);
                        if (imageName == null) {
                            isFirst = false;
                            tv_task_detail_interval_time.setText("温馨提示：请继续上传其余截图然后点击提交按钮提交任务");
                            if (nextScreen.size() == 0) {
                                tv_task_detail_interval_time.setText("温馨提示：请点击提交按钮提交任务");
                                btn_send_data.setBackgroundColor(getResources().getColor(R.color.main_blue));
                            }
                        } else {
                            tv_task_detail_interval_time.setText("温馨提示：请先上传" + imageName);
                        }
                    } else {
                        mgv_add_imgs.setVisibility(View.GONE);
                        mgv_add_imgs_first.setVisibility(View.GONE);
                    }
                    // Any state above 1 replaces the prompt with the state text. The submit button
                    // stays visible only for submitted (2) and rejected (5) tasks, where a
                    // revision can be sent.
                    if (status > 1) {
                        if (status != 5 && status != 2) {
                            btn_send_data.setVisibility(View.GONE);
                        }
                        tv_task_detail_interval_time.setText("温馨提示：" + getTaskInterval(status));
                    }
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                showError(e.getError());
            }
        }, TaskDetailActivity.this) {
            @Override
            protected void init() {
                // Shows a progress indicator during the request and targets the domain that Tools
                // returns for "Index".
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("Index"));
            }

            @Override
            protected Observable<TaskDetailResult> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("tid", tid);
                return methods.geTaskDetail(build.getParms());
            }

        };
        manager.doHttpDeal(api, TaskDetailActivity.this);
    }


    /**
     * Scans in list order and returns the name of the first screenshot whose URL is empty. It
     * returns null when every entry has a URL or the list is empty, and callers read null as "this
     * part is complete".
     */
    private String isImageEmpty(List<TaskDetailResult.TaskDetail.ScreenshotsResult> screen) {
        String res = null;
        for (TaskDetailResult.TaskDetail.ScreenshotsResult result : screen) {
            if (Tools.isEmpty(result.getUrl())) {
                res = result.getName();
                break;
            }
        }
        return res;
    }

    /**
     * Rebuilds both lists from scratch, keeping server order. Type 1 entries go to firstScreen and
     * every other type goes to nextScreen, so a cell's grid position equals its index in its list.
     */
    private void formatList(List<TaskDetailResult.TaskDetail.ScreenshotsResult> slist) {
        firstScreen = new ArrayList<>();
        nextScreen = new ArrayList<>();
        for (TaskDetailResult.TaskDetail.ScreenshotsResult result : slist) {
            if (result.getType() == 1) {
                firstScreen.add(result);
            } else {
                nextScreen.add(result);
            }
        }
    }

    /**
     * Maps a state from 2 to 8 to its message. States 5 and 6 append taskInfo's remarks or reason
     * when they are not null, and any other value, including 1 and 9, gives an empty string.
     */
    private String getTaskInterval(int status) {
        String str = "";
        switch (status) {

            case 2:
                str = "该任务已提交,等待审核";
                break;
            case 3:
                str = "该任务正在审核中";
                break;
            case 4:
                str = "该任务已完成";
                break;
            case 5:
                str = "该任务审核未通过 " + (taskInfo.getRemarks() == null ? "" : "(具体原因：" + taskInfo.getRemarks() + ")");
                break;
            case 6:
                str = "该任务已放弃" + (taskInfo.getReason() == null ? "" : "(" + taskInfo.getReason() + ")");
                break;
            case 7:
                str = "该任务已过期";
                break;
            case 8:
                str = "该任务已下架";
                break;
        }
        return str;
    }

    /**
     * The retry button runs getData again, which rebuilds the screen on success.
     */
    private void showError(String error) {
        sv_content.setVisibility(View.GONE);
        ll_error_loyout.setVisibility(View.VISIBLE);
        TextView message_text = (TextView) ll_error_loyout.findViewById(R.id.message_text);
        message_text.setText(error);
        ll_error_loyout.findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    /**
     * 创建Activity
     *
     * @param activity 上下文
     * @param id       任务id
     */
    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, TaskDetailActivity.class);
        // The extra key must match the one onCreate reads.
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the screenshot example page using the URL stored under screenshots_link, or an
            // empty string when it is unset.
            case R.id.ll_photo_example:
                // 查看截图示例
                WebViewActivity.create(TaskDetailActivity.this, "截图示例", MyApplication.user.getString("screenshots_link", ""));
                break;
            // Checks run in this order: finished states return silently; a submitted or rejected
            // task first needs a revision; then a toast names the first empty first-screen slot,
            // and after that the first empty remaining slot. Only when all checks pass is
            // currentType set to -2, so saveData posts status "3".
            case R.id.tv_task_detail_login:
                if (status > 2 && status != 5) {
                    return;
                }
                if (status == 2 || status == 5) {
                    if (!isChange) {
                        ToastUtils.showToast("请修改后再提交");
                        return;
                    }
                }
                String name = isImageEmpty(firstScreen);
                if (name != null) {
                    ToastUtils.showToast("请先上传" + name);
                    return;
                }
                name = isImageEmpty(nextScreen);
                if (name != null) {
                    ToastUtils.showToast("请先上传" + name);
                } else {
                    currentType = -2;
                    saveData();
                }
                break;
            case R.id.iv_top_common_return:// 返回上一层
                finish();
                break;
            // The dialog opens only when the common info has a non-empty give-up reason list. The
            // tapped index selects the reason text passed to renounce_task; otherwise nothing
            // happens.
            case R.id.tv_top_common_right:// 放弃任务
                if (!MyApplication.instance.commonInfo.isEmpty()
                        && MyApplication.instance.commonInfo.getData().getGive_up_reason() != null
                        && MyApplication.instance.commonInfo.getData().getGive_up_reason().size() != 0) {
                    GiveUpTaskDialog.showSheet(this, new GiveUpTaskDialog.OnActionSheetSelected() {
                                @Override
                                public void onClick(final int index) {
                                    renounce_task(MyApplication.instance.commonInfo.getData().getGive_up_reason().get(index));
                                }
                            }, null,
                            MyApplication.instance.commonInfo.getData().getGive_up_reason());
                }
                break;
        }
    }


    /**
     * 放弃任务
     *
     * @param reason 放弃原因
     */
    private void renounce_task(final String reason) {
        // Sends the task's tid, its own id as utid, p_id, s_id and the chosen reason. On success
        // it flags change_task on the user info, zeroes taskTime, hides the expiry label and
        // closes the screen; on failure it only shows the error.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result o) {
                ToastUtils.showToast("任务已放弃");
                MyApplication.instance.userInfo.setChanged("change_task");
                taskTime = 0;
                tv_task_detail_expiration_time.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, TaskDetailActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("tid", taskInfo.getTid() + "");
                build.addParam("utid", taskInfo.getId() + "");
                build.addParam("p_id", taskInfo.getP_id());
                build.addParam("s_id", taskInfo.getS_id());
                build.addParam("reason", reason);
                return methods.renounceTask(build.getParms());
            }
        };
        manager.doHttpDeal(api, TaskDetailActivity.this);
    }


    /**
     * 选择图片窗口
     */
    private void initPictureDialog() {
        //选择图片源
        new SelectListDialog().showSheet(this, new SelectListDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int index) {
                        // Index 0 is the first listed option, taking a photo; any other index
                        // picks from the album.
                        if (index == 0) {
                            manager.getPhotoFromCamera(false, 2);
                        } else {
                            manager.getPhotoFromAlbum(false, 2);
                        }
                    }
                }, null,
                new String[]{"拍照", "从手机相册选择"});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes above 100 go to the photo manager, which hands the picked file back
        // through the callback set in onCreate.
        if (requestCode > 100) {
            manager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 上传图片
     */
    private void sendPictureInfo(File imageFile) {
        // Uploads the file with no extra parameters. On success, the returned uri and uri_big go
        // into the slot chosen by currentType: for example, 12 writes firstScreen item 2 and 3
        // writes nextScreen item 3. saveData then posts the whole list. When currentType is below
        // 0, the URLs are dropped.
        HttpManager manager = HttpManager.getInstance();
        UploadApi<UploadImageResult> api = new UploadApi<UploadImageResult>(new HttpOnNextListener<UploadImageResult>() {

            @Override
            public void onNext(UploadImageResult result) {
                if (currentType >= 10) {
                    firstScreen.get(currentType - 10).setUrl(result.getData().getUri());

                    firstScreen.get(currentType - 10).setUrl_big(result.getData().getUri_big());
                    saveData();
                } else if (currentType >= 0) {
                    nextScreen.get(currentType).setUrl_big(result.getData().getUri_big());
                    nextScreen.get(currentType).setUrl(result.getData().getUri());
                    saveData();
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast("上传文件失败，请重新提交");
            }
        }, TaskDetailActivity.this);

        api.setFile(HttpPrarmsUtils.create().getParms(), imageFile);
        manager.doHttpDeal(api, this);
    }

    /**
     * 提交图片信息
     */
    private void saveData() {
        // Serves both single-slot saves and final submission. currentType decides both the status
        // sent and which branch of the response handler runs, so it must be set before the call.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {

            @Override
            public void onNext(Result result) {
                String name;
                // For a first-screen save that completes the first stage before the wait has
                // started, this starts the INTERVAL_TIME countdown and locks grid taps until it
                // ends. If first-screen slots are still empty, the prompt names the next one.
                if (currentType >= 10) {
                    firstAdapter.notifyDataSetChanged();

                    name = isImageEmpty(firstScreen);
                    if (name == null && isFirst) {//首屏上传完毕
                        //开始计时下一屏
                        if (!isTimer) {
                            isTimer = true;
                            tv_task_detail_interval_time.setText("温馨提示：" + intervalTime + getResources().getString(R.string.photograph_prompt));
                            codeHandler.sendEmptyMessageDelayed(INTERVAL_TIME, 1000);//休眠1000ms
                        }

                    } else if (name != null) {
                        tv_task_detail_interval_time.setText("温馨提示：请上传" + name);
                    }
                    ToastUtils.showToast(firstScreen.get(currentType - 10).getName() + "提交成功");
                    // Any state other than 1 means a revision: it sets isChange, which allows
                    // resubmission, and turns the button blue.
                    if (status != 1) {//修改
                        ToastUtils.showToast("修改" + firstScreen.get(currentType - 10).getName() + "成功");
                        isChange = true;
                        btn_send_data.setBackgroundResource(R.color.main_blue);
                    }
                } else if (currentType >= 0) {
                    mAdapter.notifyDataSetChanged();
                    // While the task is in progress, the button turns blue once no remaining slot
                    // is empty. In other states the save counts as a revision.
                    if (status == 1) {
                        name = isImageEmpty(nextScreen);
                        if (name == null) {
                            btn_send_data.setBackgroundResource(R.color.main_blue);
                        }
                        ToastUtils.showToast(nextScreen.get(currentType).getName() + "提交成功");
                    } else {
                        ToastUtils.showToast("修改" + nextScreen.get(currentType).getName() + "成功");
                        isChange = true;
                        btn_send_data.setBackgroundResource(R.color.main_blue);
                    }
                } else if (currentType == -2) {

                    // Final submission flags change_task on the user info, stops the expiry
                    // display, clears isChange and sends FINISH to handler after 2000 ms.
                    ToastUtils.showToast("任务提交成功，请耐心等待审核");
                    MyApplication.instance.userInfo.setChanged("change_task");
                    tv_task_detail_expiration_time.setVisibility(View.GONE);
                    taskTime = 0;
                    isChange = false;
                    handler.sendEmptyMessageDelayed(FINISH, 2000);
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, TaskDetailActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                // The server gets the full list as JSON under "screenshots", first-screen entries
                // first, added to the map after the other parameters.
                ArrayList<TaskDetailResult.TaskDetail.ScreenshotsResult> screenshotsList = new ArrayList<>();
                screenshotsList.addAll(firstScreen);
                screenshotsList.addAll(nextScreen);
                String json = new Gson().toJson(screenshotsList);
                // This local status is the kind of save, not the task state field. It is "1" when
                // a first-screen save leaves no first-screen slot empty, "3" for final submission,
                // "2" for any other slot save, and empty for -1. For example, currentType 11 while
                // slot 0 is still empty falls through to "2".
                String status = "";
                if (currentType >= 10 && isImageEmpty(firstScreen) == null) {//首屏上传完毕

                    status = "1";
                } else if (currentType == -2) {
                    status = "3";
                } else if (currentType >= 0) {
                    status = "2";
                }
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("tid", taskInfo.getTid() + "");
                build.addParam("utid", taskInfo.getId() + "");
                build.addParam("status", status);
                HashMap<String, String> map = build.getParms();
                map.put("screenshots", json);
                return methods.submitTask(map);
            }
        };
        manager.doHttpDeal(api, TaskDetailActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An active wait is saved as an absolute deadline, so getData can resume it. For example,
        // 25 s left at time T stores T+25000 ms.
        if (intervalTime > 0 && isTimer) {
            MyApplication.instance.setInterValTime("" + taskInfo.getId(), intervalTime * 1000 + System.currentTimeMillis());
        }
        // Pending ticks and a pending app launch are removed so they do not run after the
        // activity is gone.
        codeHandler.removeMessages(TASK_TIME);
        codeHandler.removeMessages(INTERVAL_TIME);
        codeHandler.removeMessages(TAO_APP);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Finished states (above 2, except rejected 5) and a running wait both ignore taps.
        if (status > 2 && status != 5) {
            return;
        }
        if (isTimer) {
            return;
        }
        // Slots fill in order: tapping position 2 of the first grid is refused while firstScreen
        // item 1 has no URL. An accepted tap stores position plus 10, so position 2 becomes 12.
        if (parent.getId() == R.id.mgv_add_imgs_first) {
            if (position > 0 && Tools.isEmpty(firstScreen.get(position - 1).getUrl())) {
                ToastUtils.showToast("请按顺序添加图片");
                return;
            }
            currentType = position + 10;

        } else {

            // The remaining grid stays locked until the first stage ends, and its positions are
            // stored unchanged.
            if (isFirst) return;

            if (position > 0 && Tools.isEmpty(nextScreen.get(position - 1).getUrl())) {
                ToastUtils.showToast("请按顺序添加图片");
                return;
            }
            currentType = position;
        }
        initPictureDialog();
    }

    /**
     * Maps types 1 to 3 to their labels and any other value to an empty string. It fills the type
     * cell of the keyword row.
     */
    private String getType(int type) {
        String str = "";
        switch (type) {
            case 1:
                str = "常规任务";
                break;
            case 2:
                str = "直通车任务";
                break;
            case 3:
                str = "活动任务";
                break;
        }
        return str;
    }


    //自定义ListView的Adapter
    class SearchMetaAdapter extends BaseAdapter {
        /**
         * Backs the keyword list with one row built from the task filters. As an inner class it
         * reads taskInfo and getType from the activity.
         */
        private Context context;
        private TaskDetailResult.ScreenListResult data;

        @Override
        public int getCount() {
            // Always one row, and getItem returns the same filters object for any position.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public SearchMetaAdapter(Context context, TaskDetailResult.ScreenListResult data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Inflates the row once and caches its holder in the view tag, so reused rows skip the
            // lookup. Keywords are shown in blue, and the price range is the formatted minimum, a
            // dash, then the formatted maximum.
            ViewHolder holder = null;
            //1.对view进行重用
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_task_search_meta, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //给控件setDate
            holder.tvTaskDetailSearch.setText(Html.fromHtml("<font color='#2CB4F2'>" + data.getKeywords() + "</font>"));
            holder.tvTaskDetailType.setText(getType(taskInfo.getType()));
            holder.tvTaskDetailPlatform.setText(data.getSearch_mode());
            holder.tvTaskDetailSort.setText(data.getOrder_type());// 搜索排序
            holder.tvTaskDetailSection.setText(Tools.getFormatMoney("" + data.getPrice_min()) + "-" + Tools.getFormatMoney("" + data.getPrice_max()));// 价格区间
            holder.tvTaskDetailDelivery.setText(data.getSend_address());// 发货地
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_task_detail_search)
            TextView tvTaskDetailSearch;
            @InjectView(R.id.tv_task_detail_type)
            TextView tvTaskDetailType;
            @InjectView(R.id.tv_task_detail_platform)
            TextView tvTaskDetailPlatform;
            @InjectView(R.id.tv_task_detail_sort)
            TextView tvTaskDetailSort;
            @InjectView(R.id.tv_task_detail_section)
            TextView tvTaskDetailSection;
            @InjectView(R.id.tv_task_detail_delivery)
            TextView tvTaskDetailDelivery;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
