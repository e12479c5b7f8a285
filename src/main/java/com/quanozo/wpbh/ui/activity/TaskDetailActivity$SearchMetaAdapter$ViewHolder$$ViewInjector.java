/*
 * Binds the six TextViews of the keyword-row holder declared in
 * TaskDetailActivity.SearchMetaAdapter. inject looks up each id in source through ButterKnife's
 * Finder and casts the result into the matching holder field. reset sets the same six fields back
 * to null.
 */
package com.quanozo.wpbh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.wpbh.R;

public class TaskDetailActivity$SearchMetaAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView with a description naming the field, so a layout that lacks
   * one of these ids fails and names that field. Each cast assumes the id refers to a TextView.
   */
  public static void inject(ButterKnife.Finder finder, final com.quanozo.wpbh.ui.activity.TaskDetailActivity.SearchMetaAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_search, "field 'tvTaskDetailSearch'");
    target.tvTaskDetailSearch = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_type, "field 'tvTaskDetailType'");
    target.tvTaskDetailType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_platform, "field 'tvTaskDetailPlatform'");
    target.tvTaskDetailPlatform = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_sort, "field 'tvTaskDetailSort'");
    target.tvTaskDetailSort = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_section, "field 'tvTaskDetailSection'");
    target.tvTaskDetailSection = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_delivery, "field 'tvTaskDetailDelivery'");
    target.tvTaskDetailDelivery = (android.widget.TextView) view;
  }

  /**
   * Nulls exactly the six fields that inject sets, in the same order, so the two methods must be
   * changed together.
   */
  public static void reset(com.quanozo.wpbh.ui.activity.TaskDetailActivity.SearchMetaAdapter.ViewHolder target) {
    target.tvTaskDetailSearch = null;
    target.tvTaskDetailType = null;
    target.tvTaskDetailPlatform = null;
    target.tvTaskDetailSort = null;
    target.tvTaskDetailSection = null;
    target.tvTaskDetailDelivery = null;
  }
}
