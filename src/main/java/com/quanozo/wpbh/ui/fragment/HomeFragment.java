/*
 * Builds a home screen with a looping banner carousel and dot indicators, a fixed grid of entry
 * items, a list of recent dynamics and a rotating notice line. One main-looper Handler runs three
 * repeating loops: banner advance every 3 s, notice rotation every 5 s, and a re-request of the
 * home endpoint every 5 s. The first home reply fills every section, and later replies only
 * prepend new dynamics, with the newest create_time sent back as "timest". Visibility callbacks
 * cancel and restart the loops, and touching the banner pauses its advance. Grid taps from a
 * logged-in user fetch buyer accounts, open recommendations or send a sign request.
 */
package com.quanozo.wpbh.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.HomeGridAdapter;
import com.quanozo.wpbh.adapter.HomeListAdapter;
import com.quanozo.wpbh.adapter.ViewPagerAdapter;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.BuyerAccountResult;
import com.quanozo.wpbh.bean.result.HomeResult;
import com.quanozo.wpbh.bean.result.SignResult;
import com.quanozo.wpbh.config.AppConfig;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.dialog.CommonDialog;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.DebugUtility;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.AddBuyerAccountActivity;
import com.quanozo.wpbh.ui.activity.LoginActivity;
import com.quanozo.wpbh.ui.activity.RecommendActivity;
import com.quanozo.wpbh.ui.activity.TaobaoTaskActivity;
import com.quanozo.wpbh.ui.activity.WebViewActivity;
import com.quanozo.wpbh.ui.fragment.bean.BaseFragment;
import com.quanozo.wpbh.view.MyGridView;
import com.quanozo.wpbh.view.MyListView;
import com.quanozo.wpbh.view.MyViewPager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.Observable;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, MyViewPager.OnSingleTouchListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    /**
     * Argument key under which create stores the position it is given.
     */
    private static final String POSITION = "position";
    private int page = 1;
    /**
     * Sent unchanged as the "type" parameter of every sign request.
     */
    private String type = "4";
    private LinearLayout ll_dot;
    private MyViewPager mvp_home;
    private MyGridView mgv_home;
    private RelativeLayout rl_home_remind;
    private TextView tv_home_remind;
    private ArrayList<ImageView> mDots, mImageViews, mImageCopy;
    private View view;
    /**
     * newWidth and padding are the dot size and dot margin, scaled from a 1080-pixel design width
     * to the screen width in onCreateView.
     */
    private int width, newWidth, padding;
    private PullToRefreshScrollView ptsv_home;
    private ScrollView lv;
    private ArrayList<HomeResult.BannerList> ads;
    private ViewPagerAdapter mViewPagerAdp;
    /**
     * Milliseconds between banner advances; onVisible also uses it as the first notice delay.
     */
    private final long delay = 3000;
    /**
     * Milliseconds between notice rotations and between home polls.
     */
    private final long nitice_delay = 5000;
    private ArrayList<String> notices;
    private HomeGridAdapter homeGridAdapter;
    private MyListView lv_home_list;
    private HomeListAdapter homeListAdapter;
    /**
     * create_time of the first dynamic in the latest reply that had any; null until then, and sent
     * as an empty "timest" while null.
     */
    private String currTime;
    /**
     * False only until the first initData call; afterwards replies just prepend dynamics and
     * requests show no progress indicator.
     */
    private boolean isUpdateList = false;
    /**
     * Becomes true on the first successful home reply, so the poll loop starts once and later poll
     * errors raise no toast.
     */
    private boolean isSendHander = false;
    /**
     * Message codes for mHandler; STOP is handled as a no-op.
     */
    protected static final int STOP = 0x01;
    private static final int AUTO = 0x00;
    private static final int UPDATE_INFO = 0x05;
    private static final int BUYER = 0x02;
    /**
     * Index into notices of the text shown now; starts at 0 to match the first notice set in
     * initData.
     */
    private int buyerIndex = 0;
    private HttpOnNextListener<HomeResult> homeListener = new HttpOnNextListener<HomeResult>() {
        @Override
        public void onNext(HomeResult result) {
            initData(result);
            // A reply with no dynamics leaves currTime as it was, so the next poll sends the same
            // timestamp.
            if (null != result.getNew_dynamic() && result.getNew_dynamic().size() > 0) {
                currTime = result.getNew_dynamic().get(0).getCreate_time();
            }
            // Only the first success schedules UPDATE_INFO; from then on that case reschedules
            // itself, so replies to polls add no extra loop.
            if (!isSendHander) {
                isSendHander = true;
                mHandler.removeMessages(UPDATE_INFO);
                mHandler.sendEmptyMessageDelayed(UPDATE_INFO, nitice_delay);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Errors are shown only before any success, so failing background polls stay silent.
            if (!isSendHander) {
                ToastUtils.showToast(e.getError());
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case STOP://停止
                    break;
                case AUTO://滚动
                    if (mvp_home != null) {
                        // With zero or one banner the loop neither advances nor reschedules, so it
                        // ends here until something sends AUTO again.
                        if (ads != null && ads.size() > 1) {
                            int index = mvp_home.getCurrentItem();
                            // The index only grows; onPageSelected reduces it modulo the banner
                            // count, so the adapter is expected to supply far more pages than
                            // banners.
                            mvp_home.setCurrentItem(index + 1);
                            mHandler.sendEmptyMessageDelayed(AUTO, delay);
                        }
                    }
                    break;
                // Rotates the notice text, wrapping to the first notice after the last.
                case BUYER:
                    // While notices is null the message is dropped without rescheduling, so the
                    // rotation stops.
                    if (notices != null) {
                        buyerIndex = buyerIndex + 1;
                        if (buyerIndex >= notices.size()) {
                            buyerIndex = 0;
                        }
                        tv_home_remind.setText(notices.get(buyerIndex));
                        tv_home_remind.setAnimation(AnimationUtils.loadAnimation(fa, R.anim.translate_up));
                        mHandler.sendEmptyMessageDelayed(BUYER, nitice_delay);
                    }
                    break;
                case UPDATE_INFO:
                    // Each poll reaches getData after the first load, so it runs without a
                    // progress indicator and its reply only prepends dynamics.
                    getData();
                    mHandler.sendEmptyMessageDelayed(UPDATE_INFO, nitice_delay);
                    break;
                default:
                    break;
            }
        }
    };

    public HomeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused; on a later call it is first detached from its
        // old parent, because Android refuses to add a view that already has one.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_home_content, container, false);
            width = getResources().getDisplayMetrics().widthPixels;
            // Example: a 720-pixel screen gives 720/1080 = 0.666667, so newWidth = (int)(17 ×
            // 0.666667) = 11 and padding = (int)(9 × 0.666667) = 6.
            newWidth = (int) (17 * divideWidth(width, 1080, 6));
            padding = (int) (9 * divideWidth(width, 1080, 6));
            findView(view);
            initView();
            getData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Returns screenWidth / picWidth rounded half-up to retainValue decimal places; BigDecimal
     * keeps that rounding exact, and a picWidth of 0 makes divide throw ArithmeticException.
     */
    public double divideWidth(int screenWidth, int picWidth,
                              int retainValue) {
        BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
        BigDecimal picBD = new BigDecimal(Double.toString(picWidth));

        return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void findView(View v) {
        ptsv_home = (PullToRefreshScrollView) v.findViewById(R.id.ptsv_home);
        ll_dot = (LinearLayout) v.findViewById(R.id.ll_dot);
        mvp_home = (MyViewPager) v.findViewById(R.id.mvp_home);
        mgv_home = (MyGridView) v.findViewById(R.id.mgv_home);
        mgv_home.setOnItemClickListener(this);
        rl_home_remind = (RelativeLayout) v.findViewById(R.id.rl_home_remind);
        tv_home_remind = (TextView) v.findViewById(R.id.tv_home_remind);
        lv_home_list = (MyListView) v.findViewById(R.id.lv_home_list);
        mvp_home.setOnPageChangeListener(this);
        mvp_home.setOnSingleTouchListener(this);
        ptsv_home.setOnRefreshListener(this);
        // Pulling is turned off, so the refresh listener set above has no effect unless the mode
        // is changed.
        ptsv_home.setMode(PullToRefreshBase.Mode.DISABLED);
        lv = ptsv_home.getRefreshableView();
    }

    private void getData() {
        // No request is made while fa is null.
        if (fa != null) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<HomeResult> api = new SimpleApi<HomeResult>(homeListener,
                    (RxAppCompatActivity) getActivity()) {

                @Override
                protected void init() {
                    // The progress indicator appears only for the first load, before isUpdateList
                    // turns true.
                    setShowProgress(!isUpdateList);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<HomeResult> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("timest", currTime == null ? "" : currTime);
                    return methods.home(build.getParms());
                }
            };
            manager.doHttpDeal(api, fa);
        }
    }

    private void initData(HomeResult result) {
        // 数据填充
        if (!isUpdateList) {
            if (result != null) {
                // Dots and pager are built only when banners exist, so ads stays null for a reply
                // without banners.
                if (!result.isBannerEmpty()) {
                    initDots(result.getBenner_list().size());
                    initViewPager(result.getBenner_list());
                }
            }
            if (homeGridAdapter == null) {
                // The grid content comes from AppConfig arrays, not from the reply; its order
                // fixes the positions handled in onItemClick.
                homeGridAdapter = new HomeGridAdapter(fa, AppConfig.CONTENT_IMGS, AppConfig.CONTENT_NAMES);
                mgv_home.setAdapter(homeGridAdapter);
            } else {
                homeGridAdapter.notifyDataSetChanged();
            }
            if (homeListAdapter == null) {
                // The adapter is given the reply's dynamics list; later prepends go through
                // getNewDynamics on that adapter.
                homeListAdapter = new HomeListAdapter(fa, result.getNew_dynamic());
                lv_home_list.setAdapter(homeListAdapter);
            } else {
                homeListAdapter.notifyDataSetChanged();
            }
            if (result.getApp_notice() != null && result.getApp_notice().size() > 0) {
                notices = result.getApp_notice();
                tv_home_remind.setText(notices.get(0));
                // Any pending BUYER is removed before scheduling, so only one rotation loop
                // exists.
                mHandler.removeMessages(BUYER);
                mHandler.sendEmptyMessageDelayed(BUYER, nitice_delay);
            }
        }
        if (isUpdateList) {
            // Later replies: new dynamics go in at index 0 and setChangeSize gets their count,
            // e.g. 3 new items land ahead of all existing rows.
            if (homeListAdapter != null && result.getNew_dynamic() != null && result.getNew_dynamic().size() > 0) {
                homeListAdapter.getNewDynamics().addAll(0, result.getNew_dynamic());
                homeListAdapter.setChangeSize(result.getNew_dynamic().size());
                homeListAdapter.notifyDataSetChanged();
            }
        }
        // Set unconditionally, so even a first reply without banners or notices counts as the
        // first load.
        isUpdateList = true;
    }

    @SuppressWarnings("deprecation")
    private void initDots(int size) {
        if (mDots == null)
            mDots = new ArrayList<ImageView>();
        else {
            mDots.clear();
        }

        ll_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(fa);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth,
                    newWidth);
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            lp.topMargin = padding;
            lp.bottomMargin = padding;
            iv.setLayoutParams(lp);
            if (i == 0) {// 默认选中第一个
                iv.setImageResource(R.mipmap.dot_selected);
            } else {
                iv.setImageResource(R.mipmap.dot_normal);
            }
            ll_dot.addView(iv);
            mDots.add(iv);
        }
    }

    /**
     * Keeps the banners in ads for the handler and touch code, then builds two ImageView lists
     * with the same images for ViewPagerAdapter.
     */
    private void initViewPager(final ArrayList<HomeResult.BannerList> banners) {
        ads = banners;
        if (mImageViews == null)
            mImageViews = new ArrayList<ImageView>();
        else {
            mImageViews.clear();
        }
        for (HomeResult.BannerList bannerList : banners) {
            final ImageView iv = new ImageView(fa);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundColor(getResources().getColor(R.color.white));
            GlideUtils.LoadBigImage(bannerList.getPic_url(), iv);
            mImageViews.add(iv);
        }
        // viewPage轮播
        if (mImageCopy == null)
            mImageCopy = new ArrayList<ImageView>();
        else {
            mImageCopy.clear();
        }

        for (HomeResult.BannerList bannerList : banners) {
            final ImageView iv = new ImageView(fa);
            iv.setBackgroundColor(getResources().getColor(R.color.white));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.LoadBigImage(bannerList.getPic_url(), iv);
            mImageCopy.add(iv);
        }
        if (mViewPagerAdp == null) {
            mViewPagerAdp = new ViewPagerAdapter(fa, mImageViews, mImageCopy);
            mvp_home.setAdapter(mViewPagerAdp);
            mvp_home.setOffscreenPageLimit(1);
            // Starting at size × 50 lets the user swipe backward and forward for a long way; e.g.
            // 4 banners start at item 200, and 200 % 4 = 0 matches the first dot.
            if (banners.size() > 1) {
                mvp_home.setCurrentItem(banners.size() * 50);
            }
        } else {
            mViewPagerAdp.notifyDataSetChanged();
        }
        // Removing the pending AUTO first keeps a single advance loop when banners are rebuilt.
        mHandler.removeMessages(AUTO);
        mHandler.sendEmptyMessageDelayed(AUTO, delay);

        //处理高度
        DisplayMetrics dm = new DisplayMetrics();
        fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pager height is 30% of the screen height, e.g. 1920 pixels gives 576.
        int height = (int) (dm.heightPixels * 0.3);
        ViewGroup.LayoutParams linearParams = mvp_home.getLayoutParams();
        linearParams.height = height;
        mvp_home.setLayoutParams(linearParams);
    }


    private void initView() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            default:
                break;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // All three loops are cancelled while the fragment is hidden; onVisible schedules them
        // again.
        mHandler.removeMessages(AUTO);
        mHandler.removeMessages(BUYER);
        mHandler.removeMessages(UPDATE_INFO);
        mHandler.sendEmptyMessage(STOP);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Restarts the loops. The notice first rotates after 3 s rather than the usual 5 s. Loops
        // that the first reply started are replaced, and that reply, if it comes later, replaces
        // these, so each loop runs once.
        mHandler.removeMessages(AUTO);
        mHandler.removeMessages(BUYER);
        mHandler.removeMessages(UPDATE_INFO);
        mHandler.sendEmptyMessageDelayed(AUTO, delay);
        mHandler.sendEmptyMessageDelayed(BUYER, delay);
        mHandler.sendEmptyMessageDelayed(UPDATE_INFO, nitice_delay);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the growing pager index to a banner index, e.g. position 203 with 4 banners lights
        // dot 3; pages exist only after initViewPager has set ads.
        setCurrentDot(position % ads.size());
    }

    private void setCurrentDot(int currentPosition) {
        for (int i = 0; i < mDots.size(); i++) {
            if (i == currentPosition) {
                mDots.get(i).setImageResource(R.mipmap.dot_selected);
            } else {
                mDots.get(i).setImageResource(R.mipmap.dot_normal);
            }
        }
    }

    @Override
    public void onSingleTouch(View v, int postion) {
        // The tapped position is reduced modulo the banner count, the same way as in
        // onPageSelected.
        if (ads == null || ads.size() <= 0) {
            return;
        }
        DebugUtility.showLog("postion=" + postion % ads.size());
        int i = postion % ads.size();
        // Only banners whose type is "1" and whose link is non-empty open a web page; any other
        // type is ignored.
        if (Tools.getTextData(ads.get(i).getType()).equals("")) {
            return;
        }
        if (ads.get(i).getType().equals("1")) {
            if (Tools.getTextData(ads.get(i).getLinks()).equals("")) {
                return;
            }
            WebViewActivity.create(getActivity(), ads.get(i).getTitle(),
                    ads.get(i).getLinks());

        }
    }

    @Override
    public void onTouchDown() {
        // Pressing the banner cancels the pending advance; onTouchUp schedules it again 3 s later.
        mHandler.removeMessages(AUTO);
        mHandler.sendEmptyMessage(STOP);
    }

    @Override
    public void onTouchUp() {
        mHandler.sendEmptyMessageDelayed(AUTO, delay);
    }

    public static Fragment create(int position) {
        // The position is stored only as an argument; the fragment instance itself is built with
        // the empty constructor.
        Fragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator is closed at once, before the request, rather than when the reply
        // arrives.
        ptsv_home.onRefreshComplete();
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A logged-out user is sent to login whichever item is tapped.
        if (MyApplication.instance.isLogin()) {
            switch (position) {
                case 0:
                    // The fast-click check keeps a quick double tap from sending two account or
                    // sign requests.
                    if (!Tools.isFastClick()) {
                        getBuyerData();
                    }
                    break;
                case 1:
                    startActivity(RecommendActivity.class);
                    break;
                case 2:
                    if (!Tools.isFastClick()) {
                        sign();
                    }
                    break;
                default:
                    break;
            }
        } else {
            startActivity(LoginActivity.class);
        }
    }

    private void getBuyerData() {
        // Login is checked again here as well as in onItemClick before the request is built.
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<BuyerAccountResult> api = new SimpleApi<BuyerAccountResult>(buyerListener,
                    (RxAppCompatActivity) getActivity()) {

                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("personal"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    return methods.getAccount(HttpPrarmsUtils.create().getParms());
                }
            };
            manager.doHttpDeal(api, fa);
        }
    }

    HttpOnNextListener<BuyerAccountResult> buyerListener = new HttpOnNextListener<BuyerAccountResult>() {

        @Override
        public void onNext(BuyerAccountResult result) {
            // A null reply or a null getTaobao() list does nothing; an empty list shows a dialog,
            // and a non-empty one opens the task screen.
            if (result == null || result.getTaobao() == null) {
                return;
            }
            if (result.getTaobao().size() > 0) {
                startActivity(TaobaoTaskActivity.class);
            } else {
                CommonDialog.showSheet(fa, new CommonDialog.OnActionSheetSelected() {

                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    // Only choice 1 of the dialog acts, by opening the add-account
                                    // screen; anything else just closes it.
                                    case 1:
                                        startActivity(AddBuyerAccountActivity.class);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, null, getResources().getString(R.string.prompt),
                        getResources().getString(R.string.no_buyer_prompt),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure));
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    private void sign() {
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<SignResult> api = new SimpleApi<SignResult>(signListener,
                    (RxAppCompatActivity) getActivity()) {

                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("type", type);
                    return methods.sign(build.getParms());
                }
            };
            manager.doHttpDeal(api, fa);
        }
    }

    HttpOnNextListener<SignResult> signListener = new HttpOnNextListener<SignResult>() {

        @Override
        public void onNext(SignResult result) {
            // Shows a success toast with the returned money value passed through
            // getPositiveFormatMoney.
            ToastUtils.showMyToast(fa, "签到成功", Tools.getPositiveFormatMoney(result.getData()
                    .getMoney()));
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            String info = e.getError();
            // Error code 160 gets its own fixed message; every other code shows the server's error
            // text.
            if (e.getCode() == 160) {
                ToastUtils.showToast("已签到");
            } else {
                ToastUtils.showToast(info);
            }
        }
    };
}
