/*
 * Binds the five views of AddContentResultActivity to its fields by ID through ButterKnife's
 * Finder. Clicks on the return icon, the right-hand title text and the clear icon all go to the
 * activity's single onClick method. inject must run after the layout is set, and reset drops the
 * references again.
 */
package com.quanozo.wpbh.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.wpbh.R;

public class AddContentResultActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these IDs fails here; the description
   * string names the field and method for that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.quanozo.wpbh.ui.activity.AddContentResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'ivTopCommonReturn' and method 'onClick'");
    target.ivTopCommonReturn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvTopCommonTitle = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tvTopCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tvTopCommonRight' and method 'onClick'");
    target.tvTopCommonRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.etContent = (EditText) finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.iv_content_fork, "field 'ivContentFork' and method 'onClick'");
    target.ivContentFork = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; the click listeners set in
   * inject stay attached to the views.
   */
  public static void reset(com.quanozo.wpbh.ui.activity.AddContentResultActivity target) {
    target.ivTopCommonReturn = null;
    target.tvTopCommonTitle = null;
    target.tvTopCommonRight = null;
    target.etContent = null;
    target.ivContentFork = null;
  }
}
