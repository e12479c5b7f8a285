/*
 * Binds the views of AddBuyerAccountActivity's layout to its fields and sends their clicks to its
 * onClick method, in the form ButterKnife injectors take. inject looks up every required view by
 * id through the Finder, casts it to the field's type and stores it on the target. For the eight
 * clickable views it also attaches a listener that passes the clicked View to target.onClick,
 * which tells them apart by id. reset sets the same eighteen fields back to null so the activity
 * stops holding on to its views.
 */
package com.quanozo.wpbh.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanozo.wpbh.R;

public class AddBuyerAccountActivity$$ViewInjector {
    /**
     * target is final because each anonymous listener below captures it. source is whatever the
     * Finder searches, here the activity itself. findRequiredView fails with the given description
     * when an id is absent, so a layout without one of these ids stops injection at that view.
     */
    public static void inject(ButterKnife.Finder finder, final com.quanozo.wpbh.ui.activity.AddBuyerAccountActivity target, Object source) {
        // Reused for every clickable lookup, so one reference can be both cast into its field and
        // given a listener.
        View view;
        // The description names both the field and the click method, so an error for a missing id
        // says what depends on it.
        view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'ivTopCommonReturn' and method 'onClick'");
        target.ivTopCommonReturn = (android.widget.ImageView) view;
        // Every listener here forwards to the same target.onClick, so all eight clickable views
        // share one handler that switches on the view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Views that take no clicks are cast and stored in one step, without going through the
        // temporary.
        target.tvTopCommonTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tvTopCommonTitle'");
        view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tvTopCommonRight' and method 'onClick'");
        target.tvTopCommonRight = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tvBuyerAccount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_buyer_account, "field 'tvBuyerAccount'");
        view = finder.findRequiredView(source, R.id.ll_buyer_account, "field 'llBuyerAccount' and method 'onClick'");
        target.llBuyerAccount = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tvBuyerSex = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_buyer_sex, "field 'tvBuyerSex'");
        view = finder.findRequiredView(source, R.id.ll_buyer_sex, "field 'llBuyerSex' and method 'onClick'");
        target.llBuyerSex = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tvBuyerAge = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_buyer_age, "field 'tvBuyerAge'");
        view = finder.findRequiredView(source, R.id.ll_buyer_age, "field 'llBuyerAge' and method 'onClick'");
        target.llBuyerAge = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tvBuyerCredit = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_buyer_credit, "field 'tvBuyerCredit'");
        view = finder.findRequiredView(source, R.id.ll_buyer_credit, "field 'llBuyerCredit' and method 'onClick'");
        target.llBuyerCredit = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tvBuyerTag = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_buyer_tag, "field 'tvBuyerTag'");
        view = finder.findRequiredView(source, R.id.ll_buyer_tags, "field 'llBuyerTags' and method 'onClick'");
        target.llBuyerTags = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The image view takes clicks itself, while its surrounding layout, bound just below, gets
        // no listener.
        view = finder.findRequiredView(source, R.id.iv_buyer_image, "field 'ivBuyerImage' and method 'onClick'");
        target.ivBuyerImage = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.llBuyerImage = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_buyer_image, "field 'llBuyerImage'");
        // The last three fields go through the temporary even though none of them gets a listener.
        view = finder.findRequiredView(source, R.id.tv_buyer_account_l, "field 'tv_buyer_account_l'");
        target.tv_buyer_account_l = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_buyer_remarks, "field 'tv_buyer_remarks'");
        target.tv_buyer_remarks = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.mgv_buyer_add_imgs, "field 'mgv_buyer_add_imgs'");
        // Cast to the project's grid type, so the layout must declare this id as that class, or
        // injection fails with a ClassCastException.
        target.mgv_buyer_add_imgs = (com.quanozo.wpbh.view.MyGridView) view;
    }

    /**
     * Clears exactly the fields inject set, so the activity no longer references its views once it
     * is torn down.
     */
    public static void reset(com.quanozo.wpbh.ui.activity.AddBuyerAccountActivity target) {
        target.ivTopCommonReturn = null;
        target.tvTopCommonTitle = null;
        target.tvTopCommonRight = null;
        target.tvBuyerAccount = null;
        target.llBuyerAccount = null;
        target.tvBuyerSex = null;
        target.llBuyerSex = null;
        target.tvBuyerAge = null;
        target.llBuyerAge = null;
        target.tvBuyerCredit = null;
        target.llBuyerCredit = null;
        target.tvBuyerTag = null;
        target.llBuyerTags = null;
        target.ivBuyerImage = null;
        target.llBuyerImage = null;
        target.tv_buyer_account_l = null;
        target.tv_buyer_remarks = null;
        target.mgv_buyer_add_imgs = null;
    }
}
