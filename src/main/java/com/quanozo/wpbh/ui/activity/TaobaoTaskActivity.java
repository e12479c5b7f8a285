/*
 * Shows the Taobao task screen, a three-tab pager of routine, through-vehicle and activity task
 * fragments for one buyer account picked from a popup list. onCreate binds views and click
 * listeners, then requests the buyer's accounts only when logged in. The response handler shows
 * the first account in the title, builds the popup once and creates the fragments. The tab
 * highlight and the pager page are kept in step through setSelect on clicks and setTab on swipes.
 * Picking another account writes it into each fragment's account field and flags the change on the
 * shared user info.
 */
package com.quanozo.wpbh.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.result.BuyerAccountResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.wpbh.ui.fragment.ActivityTasksFragment;
import com.quanozo.wpbh.ui.fragment.RoutineTasksFragment;
import com.quanozo.wpbh.ui.fragment.ThroughVehicleTasksFragment;
import com.quanozo.wpbh.view.TaskListPopWindow;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 淘宝页任务界面
 *
 */

public class TaobaoTaskActivity extends BaseFragmentActivity implements View.OnClickListener, TaskListPopWindow.OnTaskListPopClickListener, PopupWindow.OnDismissListener {
	
	private ImageView iv_top_common_return, // 返回键
			iv_top_common_center_img; // 中间标题 图标(任务账号)
	private TextView tv_top_common_title, // 中间标题(简介)
			tv_top_common_center; // 中间标题(任务账号)
	private View i_taobao_top; // 淘宝top
	private LinearLayout ll_task_left, ll_task_center, ll_task_right, // 任务界面 切换 模块
			ll_top_common_center; // 标题 模块(任务账号)
	private TextView tv_task_left, tv_task_left_line, // 任务界面切换 模块
			tv_task_center, tv_task_center_line,
			tv_task_right, tv_task_right_line;
	private ViewPager vp_taobao_task; // 任务页面
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments;
	/**
	 * Index into taobao of the account the fragments show; starting at 0 means the fragments are
	 * first built for the first account in the list.
	 */
	private int currPosition = 0;
	/**
	 * Set only by a response holding at least one account; while null, initFragment builds nothing
	 * and getTaskListPosition does nothing.
	 */
	private ArrayList<BuyerAccountResult.Account> taobao; // 任务账号列表
	private Context context;
	private TaskListPopWindow taskListPopWindow; // 任务账号
	
	// 用户账号信息
	HttpOnNextListener<BuyerAccountResult> buyerListener = new HttpOnNextListener<BuyerAccountResult>() {
		@Override
		public void onNext(BuyerAccountResult buyerAccountResult) {
			// A null result or an empty list skips all account setup, so taobao stays null, no
			// popup is created and initFragment below returns without building pages.
			if (buyerAccountResult != null && buyerAccountResult.getTaobao() != null && buyerAccountResult.getTaobao().size() > 0) {
				iv_top_common_center_img.setVisibility(View.VISIBLE);
				tv_top_common_center.setVisibility(View.VISIBLE);
				taobao = buyerAccountResult.getTaobao();
				tv_top_common_center.setText(Tools.getTextData(taobao.get(0).getAccount()));
				// The popup is created once, from the first list received; a later response
				// updates taobao but does not rebuild the popup.
				if (taskListPopWindow == null) {
					taskListPopWindow = new TaskListPopWindow(TaobaoTaskActivity.this, taobao);
				}
			}
			// Resets the highlight to the first tab whether or not accounts arrived.
			setSelect(0);
			initFragment();
		}

		@Override
		public void onError(ErrorInfo e) {
			super.onError(e);
			ToastUtils.showToast(e.getError());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao_task);
		findView();
		initView();
		// Runs after findView and initView because the response handler uses the bound views and
		// the popup opens from the title click set up there.
		getBuyerData();
	}

	/**
	 * 初始化 控件
	 * 
	 * @method findView
	 */
	private void findView() {
		iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return); // 返回键
		iv_top_common_center_img = (ImageView) findViewById(R.id.iv_top_common_center_img);// 中间标题 图标(任务账号)
		tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title); // 中间标题(简介)
		// The summary title is hidden so the center area holds only the account name and its
		// arrow.
		tv_top_common_title.setVisibility(View.GONE);
		tv_top_common_center = (TextView) findViewById(R.id.tv_top_common_center); // 中间标题(任务账号)
		i_taobao_top = findViewById(R.id.i_taobao_top);
		ll_top_common_center = (LinearLayout) findViewById(R.id.ll_top_common_center);
		ll_task_left = (LinearLayout) findViewById(R.id.ll_task_left);
		ll_task_center = (LinearLayout) findViewById(R.id.ll_task_center);
		ll_task_right = (LinearLayout) findViewById(R.id.ll_task_right);
		tv_task_left = (TextView)findViewById(R.id.tv_task_left);
		tv_task_left_line = (TextView)findViewById(R.id.tv_task_left_line);
		tv_task_center = (TextView)findViewById(R.id.tv_task_center);
		tv_task_center_line = (TextView)findViewById(R.id.tv_task_center_line);
		tv_task_right = (TextView)findViewById(R.id.tv_task_right);
		tv_task_right_line = (TextView)findViewById(R.id.tv_task_right_line);
		vp_taobao_task = (ViewPager)findViewById(R.id.vp_taobao_task);
		tv_task_left.setText(R.string.routine_tasks);
		tv_task_center.setText(R.string.through_vehicle_task);
		tv_task_right.setText(R.string.activity_task);
		iv_top_common_return.setVisibility(View.VISIBLE);
		// A downward arrow marks the account popup as closed; onClick flips it up and onDismiss
		// restores it.
		iv_top_common_center_img.setImageResource(R.mipmap.solid_arrow_bottom);
	}

	/**
	 * 监听
	 * 
	 * @method initView
	 */
	private void initView() {
		iv_top_common_return.setOnClickListener(this);
		ll_task_left.setOnClickListener(this);
		ll_task_center.setOnClickListener(this);
		ll_task_right.setOnClickListener(this);
		ll_top_common_center.setOnClickListener(this);
	}

	/**
	 * 获取用户账号 网络请求
	 * 
	 * @method getBuyerData
	 */
	private void getBuyerData() {
		if (MyApplication.instance.isLogin()) { // 已经登录
			HttpManager manager = HttpManager.getInstance();
			SimpleApi<BuyerAccountResult> api = new SimpleApi<BuyerAccountResult>(buyerListener, this) {
				@Override
				protected void init() {
					// Shows a progress indicator during the request and sends it to the domain
					// returned for "personal".
					setShowProgress(true);
					setBaseUrl(Tools.getDomain("personal"));
				}

				@Override
				protected Observable<?> getApiService(HttpService methods) {
					return methods.getAccount(HttpPrarmsUtils.create().getParms());
				}
			};
			manager.doHttpDeal(api, this);
		}
	}
	
	/**
	 * 选中
	 * 
	 * @method setSelect
	 */
	private void setSelect(int i) {
		// Highlights the tab before moving the pager; when the page actually changes,
		// onPageSelected calls setTab again with the same index.
		setTab(i);
		vp_taobao_task.setCurrentItem(i);
	}

	/**
	 * 选中tab 修改颜色
	 * 
	 * @method setTab
	 */
	private void setTab(int i) {
		// All three tabs are reset first so exactly one stays highlighted; an index outside 0 to 2
		// leaves none highlighted.
		resetColorAndLine(tv_task_left, tv_task_left_line);
		resetColorAndLine(tv_task_center, tv_task_center_line);
		resetColorAndLine(tv_task_right, tv_task_right_line);
		switch (i) {
		case 0:
			selectedColorAndLine(tv_task_left, tv_task_left_line);
			break;
		case 1:
			selectedColorAndLine(tv_task_center, tv_task_center_line);
			break;
		case 2:
			selectedColorAndLine(tv_task_right, tv_task_right_line);
			break;
		}
	}

	/**
	 * 重置为默认 颜色
	 * 
	 * @method resetColorAndLine
	 */
	private void resetColorAndLine(TextView tv, TextView tv_line) {
		tv.setTextColor(getResources().getColor(R.color.balance_low_color));
		tv_line.setBackgroundColor(getResources().getColor(R.color.main_color));
	}

	/**
	 * 选中 项 颜色
	 * 
	 * @method selectedColorAndLine
	 */
	private void selectedColorAndLine(TextView tv, TextView tv_line) {
		tv.setTextColor(getResources().getColor(R.color.main_blue));
		tv_line.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
	}
	
	/**
	 * 初始化Fragment
	 * 
	 * @method initFragment
	 */
	private void initFragment() {
		if (taobao != null) {
			mFragments = new ArrayList<Fragment>();
			// All three fragments receive the same account object, the one at currPosition, which
			// is 0 on the first build.
			Fragment routineTasksFragment = new RoutineTasksFragment(this, taobao.get(currPosition));
	        Fragment throughVehicleTasksFragment = new ThroughVehicleTasksFragment(this, taobao.get(currPosition));
	        Fragment activityTasksFragment = new ActivityTasksFragment(this, taobao.get(currPosition));
	        // The order of these adds fixes the page order the casts in getTaskListPosition rely
	        // on: 0 routine, 1 through vehicle, 2 activity.
	        mFragments.add(routineTasksFragment);
	        mFragments.add(throughVehicleTasksFragment);
	        mFragments.add(activityTasksFragment);
	        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
	            @Override
	            public int getCount() {
	                return mFragments.size();
	            }
	            @Override
	            public Fragment getItem(int position) {
	                return mFragments.get(position);
	            }
	            @Override
				public int getItemPosition(Object object) {
					// Returning POSITION_NONE makes the pager treat every page as changed whenever
					// the adapter is notified, so pages are rebuilt instead of kept.
					return PagerAdapter.POSITION_NONE; // 强制改变
				}
	        };
	        vp_taobao_task.setAdapter(mAdapter);
	        // Swipes only update the highlight here, while tab clicks go through setSelect, which
	        // also moves the page.
	        vp_taobao_task.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_task_left:
			// 常规任务
			setSelect(0);
			break;
		case R.id.ll_task_center:
			// 过车任务
			setSelect(1);
			break;
		case R.id.ll_task_right:
			// 活动任务
			setSelect(2);
			break;
		case R.id.iv_top_common_return: // 返回
			finish();
			break;
		case R.id.ll_top_common_center:
			// 任务账号列表 弹出窗口
			if (taskListPopWindow != null) {
				iv_top_common_center_img.setImageResource(R.mipmap.solid_arrow_top);
				// Both listeners point back to this activity and are set again on every open.
				taskListPopWindow.setTaskListPopClickListener(this);
				taskListPopWindow.setOnDismissListener(this);
				taskListPopWindow.showPopupWindow(i_taobao_top);
			}
			break;
		}
	}

	@Override
	public void getTaskListPosition(int position) {
		// Position must be a valid index into taobao. mAdapter is set here, because the popup that
		// calls this is only created when initFragment also builds the pages.
		if (taobao != null) {
			currPosition = position;
			// For example, picking position 1 puts the second account's name in the title and
			// gives that same account to all three fragments.
			tv_top_common_center.setText(Tools.getTextData(taobao.get(currPosition).getAccount()));
			((RoutineTasksFragment)mAdapter.getItem(0)).account = taobao.get(currPosition);
			((ThroughVehicleTasksFragment)mAdapter.getItem(1)).account = taobao.get(currPosition);
			((ActivityTasksFragment)mAdapter.getItem(2)).account = taobao.get(currPosition);
			// The fragments' account fields are only reassigned; the switch is also flagged on the
			// application's shared user info under "change_account".
			MyApplication.instance.userInfo.setChanged("change_account");
		}
	}

	/**
	 * PopupWindow dismiss 回调 监听
	 * 
	 * @method onDismiss
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
		// Restores the downward arrow that onClick turned upward when the popup opened.
		iv_top_common_center_img.setImageResource(R.mipmap.solid_arrow_bottom);
	}
}
