package com.quanozo.wpbh.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.CommonInfo;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.wpbh.ui.fragment.HomeFragment;
import com.quanozo.wpbh.ui.fragment.MineFragment;
import com.quanozo.wpbh.ui.fragment.MyTaskFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 主界面：首页、我的任务、我的 三个页面，启动时加载公共信息
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager vp_home;
    private TextView tv_tab_home, tv_tab_task, tv_tab_mine;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    // 公共信息
    HttpOnNextListener<CommonInfo> commonListener = new HttpOnNextListener<CommonInfo>() {
        @Override
        public void onNext(CommonInfo result) {
            MyApplication.instance.commonInfo = result;
            if (result.getData() != null) {
                MyApplication.user.edit().putString("help", Tools.getTextData(result.getData().getHelp()))
                        .putString("screenshots_link", Tools.getTextData(result.getData().getScreenshots_link())).apply();
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        vp_home = (ViewPager) findViewById(R.id.vp_home);
        tv_tab_home = (TextView) findViewById(R.id.tv_tab_home);
        tv_tab_task = (TextView) findViewById(R.id.tv_tab_task);
        tv_tab_mine = (TextView) findViewById(R.id.tv_tab_mine);
        tv_tab_home.setOnClickListener(this);
        tv_tab_task.setOnClickListener(this);
        tv_tab_mine.setOnClickListener(this);
        initFragment();
        getCommonInfo();
    }

    private void initFragment() {
        mFragments = new ArrayList<Fragment>();
        mFragments.add(HomeFragment.create(0));
        mFragments.add(new MyTaskFragment());
        mFragments.add(new MineFragment());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        vp_home.setOffscreenPageLimit(2);
        vp_home.setAdapter(mAdapter);
        vp_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setTab(0);
    }

    /**
     * 获取公共信息 网络请求
     */
    private void getCommonInfo() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<CommonInfo> api = new SimpleApi<CommonInfo>(commonListener, this) {
            @Override
            protected void init() {
                setShowProgress(false);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getCommonInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 选中tab 修改颜色
     */
    private void setTab(int i) {
        int normal = getResources().getColor(R.color.balance_low_color);
        int selected = getResources().getColor(R.color.main_blue);
        tv_tab_home.setTextColor(i == 0 ? selected : normal);
        tv_tab_task.setTextColor(i == 1 ? selected : normal);
        tv_tab_mine.setTextColor(i == 2 ? selected : normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                vp_home.setCurrentItem(0);
                setTab(0);
                break;
            case R.id.tv_tab_task:
                vp_home.setCurrentItem(1);
                setTab(1);
                break;
            case R.id.tv_tab_mine:
                vp_home.setCurrentItem(2);
                setTab(2);
                break;
            default:
                break;
        }
    }
}
