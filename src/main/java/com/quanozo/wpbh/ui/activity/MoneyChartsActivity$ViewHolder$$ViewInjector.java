/*
 * Binds the nine header views of a MoneyChartsActivity.ViewHolder. inject looks up each required
 * id in the given source and casts it into the matching field. reset nulls the same fields so the
 * views can be released.
 */
package com.quanozo.wpbh.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.wpbh.R;

public class MoneyChartsActivity$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here with the
   * quoted field description instead of leaving a null field. Each cast assumes the id belongs to
   * an ImageView or TextView as declared.
   */
  public static void inject(ButterKnife.Finder finder, final MoneyChartsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_image_2, "field 'ivUserImage2'");
    target.ivUserImage2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name_2, "field 'tvUserName2'");
    target.tvUserName2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_user_money_2, "field 'tvUserMoney2'");
    target.tvUserMoney2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_user_image_1, "field 'ivUserImage1'");
    target.ivUserImage1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name_1, "field 'tvUserName1'");
    target.tvUserName1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_user_money_1, "field 'tvUserMoney1'");
    target.tvUserMoney1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_user_image_3, "field 'ivUserImage3'");
    target.ivUserImage3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name_3, "field 'tvUserName3'");
    target.tvUserName3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_user_money_3, "field 'tvUserMoney3'");
    target.tvUserMoney3 = (TextView) view;
  }

  /**
   * Clears exactly the nine fields that inject sets; the holder's own view field is left as it is.
   */
  public static void reset(MoneyChartsActivity.ViewHolder target) {
    target.ivUserImage2 = null;
    target.tvUserName2 = null;
    target.tvUserMoney2 = null;
    target.ivUserImage1 = null;
    target.tvUserName1 = null;
    target.tvUserMoney1 = null;
    target.ivUserImage3 = null;
    target.tvUserName3 = null;
    target.tvUserMoney3 = null;
  }
}
