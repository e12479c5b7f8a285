/*
 * Shows the user's profile screen: a pull-to-zoom scroll view with a header (name, balance,
 * today's earnings, avatar) and a menu of entries that open other screens. onCreateView inflates
 * the layout once, caches the root, and fetches user info through getUserInfo when logged in. The
 * same request runs again when a pull-zoom ends and when the shared userInfo observable reports
 * "add_tcj" or "logout". userListener pushes each result into HeaderViewHolder.setData, while
 * onResume switches the header between its logged-in and logged-out look. The fragment registers
 * as an observer in onCreateView and unregisters in onDestroy.
 */
package com.quanozo.wpbh.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.UserInfoResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.dialog.CommonDialog;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.BindAlipayActivity;
import com.quanozo.wpbh.ui.activity.BindingAccountActivity;
import com.quanozo.wpbh.ui.activity.CashManagerActivity;
import com.quanozo.wpbh.ui.activity.ChargeInfoActivity;
import com.quanozo.wpbh.ui.activity.LoginActivity;
import com.quanozo.wpbh.ui.activity.MessageCenterActivity;
import com.quanozo.wpbh.ui.activity.MoneyChartsActivity;
import com.quanozo.wpbh.ui.activity.RecommendActivity;
import com.quanozo.wpbh.ui.activity.SettingActivity;
import com.quanozo.wpbh.ui.activity.UserInfoActivity;
import com.quanozo.wpbh.ui.activity.WebViewActivity;
import com.quanozo.wpbh.ui.fragment.bean.BaseFragment;
import com.quanozo.wpbh.view.AnimationTextView;
import com.quanozo.wpbh.view.RoundImageView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Observer;

import rx.Observable;

@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements Observer {
    /**
     * UI
     **/
    private HeaderViewHolder headerViewHolder;

    /**
     * Keeps the root view across onCreateView calls, so the scroll view and both view holders are
     * built only once per fragment instance.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call this builds everything: header, zoom and content views, then the
        // header height, then the optional user-info fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine_content, container, false);
            PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.sv_mine);
            loadViewForPullToZoomScrollView(scrollView);
            setPullToZoomViewLayoutParams(scrollView);
            // A logged-out user has nothing to fetch; onResume puts the header into its logged-out
            // state instead.
            if (MyApplication.instance.isLogin()) {
                getUserInfo();
            }
        } else {
            // The cached root may still be attached to its earlier parent. Removing it first
            // avoids the IllegalStateException Android throws when a view that already has a
            // parent is added again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // java.util.Observable ignores an observer it already holds, so repeated onCreateView
        // calls still leave a single registration. deleteObserver in onDestroy undoes it.
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    /**
     * Inflates the three parts of the scroll view and binds their holders. headerViewHolder is
     * stored for later updates. The ContentViewHolder is not stored because the click listeners it
     * registers keep it reachable.
     */
    private void loadViewForPullToZoomScrollView(PullToZoomScrollViewEx scrollView) {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_head_view, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_content_view, null, false);
        headerViewHolder = new HeaderViewHolder(headView);
        new ContentViewHolder(contentView);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // Releasing a pull-zoom acts as a refresh of the user info, but only while logged in.
        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {

            }

            @Override
            public void onPullZoomEnd() {
                if (MyApplication.instance.isLogin()) {
                    getUserInfo();
                }
            }
        });
    }

    /**
     * Header height is the height reported by Tools.getViewHeight plus 36 pixels, at full width.
     * For example, 300 becomes 336.
     */
    private void setPullToZoomViewLayoutParams(PullToZoomScrollViewEx scrollView) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Measures the header holder's root view, so loadViewForPullToZoomScrollView must already
        // have set headerViewHolder.
        int headerHeight = Tools.getViewHeight((ViewGroup) headerViewHolder.view) + 36;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        scrollView.setHeaderLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerViewHolder != null) {
            // Reapplies the login-dependent header layout each time the fragment resumes, so a
            // login state changed on another screen shows here on return.
            headerViewHolder.change(MyApplication.instance.isLogin());
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        HttpManager manager = HttpManager.getInstance();
        // Builds a one-off request bound to userListener and the host activity; the cast requires
        // the host to be an RxAppCompatActivity. init turns on the progress indicator and sets the
        // base URL from Tools.getDomain("personal").
        SimpleApi<UserInfoResult> api = new SimpleApi<UserInfoResult>(userListener, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // Calls the service's getUserInfo with the common parameters from HttpPrarmsUtils;
                // doHttpDeal then delivers the outcome to userListener.
                return methods.getUserInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, fa);
    }

    /**
     * Created as a field initializer, so it exists before any getUserInfo call. onNext skips the
     * update while the header has not been built.
     */
    HttpOnNextListener<UserInfoResult> userListener = new HttpOnNextListener<UserInfoResult>() {
        @Override
        public void onNext(UserInfoResult result) {
            if (headerViewHolder != null) {
                headerViewHolder.setData(result);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            // Runs the base error handling first, then shows the error text as a toast.
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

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
        // Only these two notifications trigger a refetch; any other value is ignored.
        if (data.equals("add_tcj") || data.equals("logout")) {
            getUserInfo();
        }
    }

    /**
     * Holds the header widgets bound by ButterKnife. change switches between the logged-in and
     * logged-out layouts, and setData fills in values from a server result.
     */
    class HeaderViewHolder {
        @InjectView(R.id.iv_setting_btn)
        ImageView ivSettingBtn;
        @InjectView(R.id.tv_user_balance)
        TextView tvUserBalance;
        @InjectView(R.id.tv_today_money)
        TextView tvTodayMoney;
        @InjectView(R.id.ll_info_tab)
        LinearLayout llInfoTab;
        @InjectView(R.id.iv_user_image)
        RoundImageView ivUserImage;
        @InjectView(R.id.tv_user_name)
        TextView tvUserName;
        @InjectView(R.id.tv_login_btn)
        AnimationTextView tvLoginBtn;
        @InjectView(R.id.rl_user_info)
        RelativeLayout rlUserInfo;

        View view;

        HeaderViewHolder(View view) {
            // Binding must come first because ivUserImage stays null until inject assigns it; then
            // the avatar is set to draw as a circle.
            ButterKnife.inject(this, view);
            this.view = view;
            ivUserImage.setType(RoundImageView.TYPE_CIRCLE);
        }

        @OnClick({R.id.rl_user_info, R.id.tv_login_btn, R.id.iv_setting_btn})
        public void onClick(View view) {
            // The user-info area and the login button both open LoginActivity when logged out and
            // UserInfoActivity when logged in. The remaining id, the settings icon, opens
            // SettingActivity regardless of login.
            if (view.getId() == R.id.rl_user_info || view.getId() == R.id.tv_login_btn) {
                if (!MyApplication.instance.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(UserInfoActivity.class);
                }
            } else {
                startActivity(SettingActivity.class);
            }
        }

        public void change(boolean isLogin) {
            if (isLogin) {
                tvUserName.setVisibility(View.VISIBLE);
                tvLoginBtn.setVisibility(View.GONE);
            } else {
                // The logged-out branch resets both amounts to a formatted zero and the avatar to
                // the default image, so a previous user's data does not stay on screen. The
                // logged-in branch leaves the text for setData to fill.
                tvUserName.setVisibility(View.GONE);
                tvLoginBtn.setVisibility(View.VISIBLE);
                tvUserBalance.setText(Tools.getFormatMoney("0"));
                tvTodayMoney.setText(Tools.getFormatMoney("0"));
                ivUserImage.setImageResource(R.mipmap.default_head_portrait);
            }
        }

        public void setData(UserInfoResult result) {
            // Each value has a fallback for when Tools.getTextData returns an empty string: the
            // name becomes a "nickname not filled in" placeholder and the amounts become "0.00".
            // Otherwise the amounts go through Tools.getFormatMoney. today_money is read from the
            // result itself, while name, money and picture come from getData().
            tvUserName.setText(Tools.getTextData(result.getData().getUsername()).equals("") ? "未填写昵称" : Tools.getTextData(result.getData().getUsername()));
            tvUserBalance.setText(Tools.getTextData(result.getData().getMoney()).equals("") ? "0.00" : Tools.getFormatMoney(result.getData().getMoney()));
            tvTodayMoney.setText(Tools.getTextData(result.getToday_money()).equals("") ? "0.00" : Tools.getFormatMoney(result.getToday_money()));
            GlideUtils.LoadHeadImage(Tools.getTextData(result.getData().getPic()), ivUserImage);
        }
    }

    /**
     * Has no fields; the constructor's inject only attaches the menu click listeners.
     */
    class ContentViewHolder {
        ContentViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @OnClick({R.id.tv_user_info, R.id.tv_charge_info, R.id.tv_cash_manager, R.id.tv_recommend_pag, R.id.tv_money_charts, R.id.tv_binding_account, R.id.tv_message_center, R.id.tv_help_center})
        public void onClick(View view) {
            // Every entry except the help center requires login, so a logged-out tap on any of
            // them opens LoginActivity instead.
            if (view.getId() != R.id.tv_help_center && !MyApplication.instance.isLogin()) {
                startActivity(LoginActivity.class);
            } else {
                switch (view.getId()) {
                    case R.id.tv_user_info://个人信息
                        startActivity(UserInfoActivity.class);
                        break;
                    case R.id.tv_charge_info://充值信息
                        startActivity(ChargeInfoActivity.class);
                        break;
                    case R.id.tv_cash_manager://提现信息
                        //判断是否有绑定支付宝
                        if (MyApplication.userInfoSp.getString("alipay", "").equals("")) {
                            CommonDialog.showSheet(fa, new CommonDialog.OnActionSheetSelected() {
                                @Override
                                public void onClick(int whichButton) {
                                    // Only button index 1 acts here, opening BindAlipayActivity;
                                    // any other index does nothing in this listener.
                                    switch (whichButton) {
                                        case 1://去绑定支付宝
                                            startActivity(BindAlipayActivity.class);
                                            break;
                                    }
                                }
                            }, null, getResources().getString(R.string.prompt), getResources().getString(R.string.no_alipay_prompt),
                                    getResources().getString(R.string.cancel), getResources().getString(R.string.sure));
                        } else {
                            startActivity(CashManagerActivity.class);
                        }

                        break;
                    case R.id.tv_recommend_pag://推荐页面
                        startActivity(RecommendActivity.class);
                        break;
                    case R.id.tv_money_charts://收益排行
                        startActivity(MoneyChartsActivity.class);
                        break;
                    case R.id.tv_binding_account://绑定平台账号
                        startActivity(BindingAccountActivity.class);
                        break;
                    case R.id.tv_message_center://消息中心
                        startActivity(MessageCenterActivity.class);
                        break;
                    case R.id.tv_help_center://帮助中心
                        // The help page opens in a web view, with its URL read from
                        // MyApplication.user under "help" and an empty string as the default.
                        WebViewActivity.create(getActivity(), getResources().getString(R.string.help_center), MyApplication.user.getString("help", ""));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
