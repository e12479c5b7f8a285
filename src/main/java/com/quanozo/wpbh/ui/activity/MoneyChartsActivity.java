/*
 * Shows a balance leaderboard. onCreate builds the title bar and a pull-to-zoom list whose header
 * holds the top three users, then requests the ranking from the "open" domain. On success the
 * first three users fill the header through ViewHolder.initView, and any remaining users go to a
 * MoneyChartsAdapter backed by the shared myListData list. An empty result or a failed request
 * swaps the content area for an error panel whose button repeats the request. findView must run
 * before getData, because the response handler and the header sizing both read headerHolder.
 */
package com.quanozo.wpbh.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.MoneyChartsAdapter;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.UserListResult;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 功能：余额排行
 */
public class MoneyChartsActivity extends BaseFragmentActivity {
    //ListView
    private PullToZoomListViewEx ptlv_message_center;

    //标题栏
    private TextView tv_top_common_title;
    private ImageView iv_top_common_return;
    //头部
    private ViewHolder headerHolder;
    //数据集合
    private ArrayList<UserListResult.User> myListData;
    //适配器
    private MoneyChartsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in findView and showError: the title bar, the
        // list, the content scroll view and the error panel with its message and button.
        setContentView(R.layout.activity_money_charts);
        findView();
        getData();
    }

    /**
     * Wraps the list header. The injector fills the nine image, name and money fields, and view is
     * kept so initView can reach the three ll_tag rows directly.
     */
    class ViewHolder {
        @InjectView(R.id.iv_user_image_1)
        ImageView ivUserImage1;
        @InjectView(R.id.tv_user_name_1)
        TextView tvUserName1;
        @InjectView(R.id.tv_user_money_1)
        TextView tvUserMoney1;
        @InjectView(R.id.iv_user_image_2)
        ImageView ivUserImage2;
        @InjectView(R.id.tv_user_name_2)
        TextView tvUserName2;
        @InjectView(R.id.tv_user_money_2)
        TextView tvUserMoney2;
        @InjectView(R.id.iv_user_image_3)
        ImageView ivUserImage3;
        @InjectView(R.id.tv_user_name_3)
        TextView tvUserName3;
        @InjectView(R.id.tv_user_money_3)
        TextView tvUserMoney3;
        View view;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
            this.view = view;
        }

        /**
         * Hides all three rank rows first, then shows again one row per entry present. A list of
         * two users therefore leaves the third slot hidden, and entries past index 2 are ignored.
         */
        public void initView(List<UserListResult.User> list) {
            view.findViewById(R.id.ll_tag1).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tag2).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tag3).setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    //第一条数据
                    GlideUtils.LoadHeadImage(Tools.getTextData(list.get(0).getPic()), ivUserImage1);
                    tvUserName1.setText(Tools.fomatUserName(Tools.getTextData(list.get(0).getUsername())));
                    // When Tools.getTextData yields an empty string the label shows 0.00;
                    // otherwise the raw value goes through Tools.getFormatMoney. The unit string
                    // is appended in both cases.
                    tvUserMoney1.setText((Tools.getTextData(list.get(0).getSum_money()).equals("") ? "0.00" : Tools.getFormatMoney(list.get(0).getSum_money())) + getResources().getString(R.string.unit));
                    view.findViewById(R.id.ll_tag1).setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    //第二条数据
                    GlideUtils.LoadHeadImage(Tools.getTextData(list.get(1).getPic()), ivUserImage2);
                    tvUserName2.setText(Tools.fomatUserName(Tools.getTextData(list.get(1).getUsername())));
                    tvUserMoney2.setText((Tools.getTextData(list.get(1).getSum_money()).equals("") ? "0.00" : Tools.getFormatMoney(list.get(1).getSum_money())) + getResources().getString(R.string.unit));
                    view.findViewById(R.id.ll_tag2).setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    //第三条数据
                    GlideUtils.LoadHeadImage(Tools.getTextData(list.get(2).getPic()), ivUserImage3);
                    tvUserName3.setText(Tools.fomatUserName(Tools.getTextData(list.get(2).getUsername())));
                    tvUserMoney3.setText((Tools.getTextData(list.get(2).getSum_money()).equals("") ? "0.00" : Tools.getFormatMoney(list.get(2).getSum_money())) + getResources().getString(R.string.unit));
                    view.findViewById(R.id.ll_tag3).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        //开始请求
        HttpManager manager = HttpManager.getInstance();
        // The listener handles the parsed response. The anonymous SimpleApi subclass around it
        // supplies the request settings in init and the concrete call in getApiService.
        SimpleApi<UserListResult> api = new SimpleApi<UserListResult>(new HttpOnNextListener<UserListResult>() {
            @Override
            public void onNext(UserListResult result) {
                // An empty result is routed through this listener's own onError, so the user sees
                // the same error panel and retry button as for a failed request.
                if (result.isEmpty()) {
                    onError(new ErrorInfo("暂无数据", 2008));
                } else {
                    findViewById(R.id.sv_content).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_error_loyout).setVisibility(View.GONE);
                    ArrayList<UserListResult.User> list = result.getData();
                    //数据大于3条就分离数据
                    if (list.size() > 3) {
                        // Worked example: 10 users put indices 0 to 2 in the header and indices 3
                        // to 9, seven users, in the list below it.
                        headerHolder.initView(list.subList(0, 3));
                        // myListData is reused across retries. Clearing and refilling it keeps the
                        // same instance that was handed to the adapter when the adapter was
                        // created.
                        if (myListData == null) {
                            myListData = new ArrayList<UserListResult.User>();
                        } else {
                            myListData.clear();
                        }
                        myListData.addAll(list.subList(3, list.size()));
                        // The adapter is created and attached only on the first load that has more
                        // than three users; later loads just call notifyDataSetChanged after the
                        // list is refilled.
                        if (mAdapter == null) {
                            mAdapter = new MoneyChartsAdapter(MoneyChartsActivity.this, myListData, list.size() > 3 ? true : false);
                            ptlv_message_center.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With three users or fewer, every entry fits in the header and the
                        // adapter and myListData are not touched.
                        headerHolder.initView(list);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                // The superclass listener runs first, then the error text is shown in the panel.
                super.onError(e);
                showError(e.getError());
            }
        }, this) {
            @Override
            protected void init() {
                // Requests a progress indicator and points the call at the base URL that
                // Tools.getDomain returns for "open".
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<UserListResult> getApiService(HttpService methods) {
                return methods.getMoneyCharts(HttpPrarmsUtils.create().getParms());
            }
        };
        // Starts the request; its outcome is delivered to onNext or onError above.
        manager.doHttpDeal(api, this);
    }

    /**
     * 显示错误信息
     *
     * @param error 错误信息
     */
    private void showError(String error) {
        // Hides the content and shows the error panel, the reverse of what a successful onNext
        // does.
        View sv_content = findViewById(R.id.sv_content);
        View ll_error_loyout = findViewById(R.id.ll_error_loyout);
        sv_content.setVisibility(View.GONE);
        ll_error_loyout.setVisibility(View.VISIBLE);
        TextView message_text = (TextView) ll_error_loyout.findViewById(R.id.message_text);
        message_text.setText(error);
        // The retry button calls getData again. Each time the panel is shown a new listener is
        // set, which replaces the previous one.
        ll_error_loyout.findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    /**
     * 初始化view
     */
    private void findView() {
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        ptlv_message_center = (PullToZoomListViewEx) findViewById(R.id.ptlv_message_center);

        //添加headview
        View headerView = getLayoutInflater().inflate(R.layout.header_money_charts, null);
        // headerHolder is created here, before setPullToZoomViewLayoutParams reads its view to
        // size the header.
        headerHolder = new ViewHolder(headerView);
        ptlv_message_center.setHeaderView(headerView);
        ptlv_message_center.setZoomView(getLayoutInflater().inflate(R.layout.profile_zoom_view1, null));
        setPullToZoomViewLayoutParams();
        // Recolours the title bar for this screen: a blue background, a white title and a white
        // back arrow that closes the activity.
        RelativeLayout rl_title_top = (RelativeLayout) findViewById(R.id.rl_title_top);
        rl_title_top.setBackgroundColor(getResources().getColor(R.color.main_blue));
        tv_top_common_title.setTextColor(getResources().getColor(R.color.white));
        iv_top_common_return.setImageResource(R.mipmap.arrow_left_white);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.money_charts);
        iv_top_common_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置PullToZoomViewLayoutParams
     */
    private void setPullToZoomViewLayoutParams() {
        // 获取屏幕的尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The inflated header is cast to ViewGroup for Tools.getViewHeight, so header_money_charts
        // must have a ViewGroup root.
        int headerHeight = Tools.getViewHeight((ViewGroup) headerHolder.view);
        // The header spans the full width at the measured height.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight);
        ptlv_message_center.setHeaderLayoutParams(layoutParams);
    }
}
