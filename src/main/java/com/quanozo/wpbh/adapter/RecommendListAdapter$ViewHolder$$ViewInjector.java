/*
 * Binds the five views of one recommend-list row into a RecommendListAdapter.ViewHolder and clears
 * them again. inject is reached from the holder's constructor through ButterKnife.inject.
 */
package com.quanozo.wpbh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.view.RoundImageView;

public class RecommendListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView with the field name as its description, so a layout
   * missing any of these ids fails here at bind time. Each cast assumes the id refers to the view
   * type the field declares.
   */
  public static void inject(ButterKnife.Finder finder, RecommendListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'ivUserImage'");
    target.ivUserImage = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recommend_money, "field 'tvRecommendMoney'");
    target.tvRecommendMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_recommend_time, "field 'tvRecommendTime'");
    target.tvRecommendTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_hint_msg_tag, "field 'ivHintMsgTag'");
    target.ivHintMsgTag = (ImageView) view;
  }

  /**
   * Sets every bound field back to null, leaving the holder with no view references.
   */
  public static void reset(RecommendListAdapter.ViewHolder target) {
    target.ivUserImage = null;
    target.tvUserName = null;
    target.tvRecommendMoney = null;
    target.tvRecommendTime = null;
    target.ivHintMsgTag = null;
  }
}
