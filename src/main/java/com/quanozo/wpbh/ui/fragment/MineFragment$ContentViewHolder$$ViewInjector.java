/*
 * Connects each of the eight menu entries in the content holder's view to that holder's single
 * onClick method, which then tells the entries apart by view id. inject looks up each entry in
 * source through the finder and attaches a listener that passes the clicked view on. reset has
 * nothing to clear because the holder keeps no view fields.
 */
package com.quanozo.wpbh.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quanozo.wpbh.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MineFragment$ContentViewHolder$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails during binding
   * instead of at click time. The quoted text names the bound member in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final MineFragment.ContentViewHolder target, Object source) {
    View view;
    // The local view is reused for every id. Each anonymous listener captures target rather than
    // view, so reassigning view afterwards does not change which holder receives the click.
    view = finder.findRequiredView(source, R.id.tv_user_info, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Passing p0 through unchanged lets ContentViewHolder.onClick switch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_charge_info, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cash_manager, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_recommend_pag, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_money_charts, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_binding_account, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_center, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_help_center, "method 'onClick'");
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
   * The body is empty because ContentViewHolder declares no injected fields to null out.
   */
  public static void reset(MineFragment.ContentViewHolder target) {
  }
}
