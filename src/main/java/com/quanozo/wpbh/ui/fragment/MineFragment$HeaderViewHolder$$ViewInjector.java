/*
 * Binds the profile header's eight views to HeaderViewHolder's fields. It also sends clicks on the
 * settings icon, the login button and the user-info area to the holder's onClick. inject must run
 * before the holder touches any field, which is why the holder's constructor calls it first. reset
 * nulls every field so the holder stops referencing the views.
 */
package com.quanozo.wpbh.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.view.AnimationTextView;
import com.quanozo.wpbh.view.RoundImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MineFragment$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MineFragment.HeaderViewHolder target, Object source) {
    View view;
    // Three ids get both a field and a listener: the settings icon, the login button and the
    // user-info area. These are the same ids listed in HeaderViewHolder's @OnClick.
    view = finder.findRequiredView(source, R.id.iv_setting_btn, "field 'ivSettingBtn' and method 'onClick'");
    // Each cast must match the widget the layout declares for that id; a mismatch throws
    // ClassCastException during binding.
    target.ivSettingBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views that only display data get a field and no listener.
    view = finder.findRequiredView(source, R.id.tv_user_balance, "field 'tvUserBalance'");
    target.tvUserBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_today_money, "field 'tvTodayMoney'");
    target.tvTodayMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_info_tab, "field 'llInfoTab'");
    target.llInfoTab = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'ivUserImage'");
    // The avatar is the custom RoundImageView, so the layout must use that class for iv_user_image
    // or the cast fails.
    target.ivUserImage = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_login_btn, "field 'tvLoginBtn' and method 'onClick'");
    target.tvLoginBtn = (AnimationTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onClick'");
    target.rlUserInfo = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the same eight fields that inject sets. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(MineFragment.HeaderViewHolder target) {
    target.ivSettingBtn = null;
    target.tvUserBalance = null;
    target.tvTodayMoney = null;
    target.llInfoTab = null;
    target.ivUserImage = null;
    target.tvUserName = null;
    target.tvLoginBtn = null;
    target.rlUserInfo = null;
  }
}
