/*
 * Builds a bottom sheet from SelectListDialog's helpers, holding a five-row wheel over the ages
 * array, a confirm row and a cancel row; confirm reads the wheel's position and reports that age
 * string.
 */
package com.quanozo.wpbh.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wheelview.WheelView;
import com.wheelview.adapter.AbstractWheelTextAdapter;

/**
 * Age picker: a wheel over the given ages with the current one selected; "确定" calls getCurrAge.
 */
public class SelectAgeDialog {

    public interface OnActionSheetSelected {
        void getCurrAge(String currAge);
    }

    public Dialog showSheet(Activity activity, final OnActionSheetSelected listener,
                            DialogInterface.OnCancelListener cancelListener, final String[] ages, String current) {
        LinearLayout root = SelectListDialog.vertical(activity);
        final Dialog dialog = SelectListDialog.newSheet(activity, root, cancelListener);

        final WheelView wheel = new WheelView(activity);
        wheel.setViewAdapter(new AgeAdapter(activity, ages));
        wheel.setVisibleItems(5);
        // Starts at the first entry; if current matches several entries the last one wins, and no
        // match, including a null current, leaves index 0.
        int index = 0;
        for (int i = 0; i < ages.length; i++) {
            if (ages[i].equals(current)) {
                index = i;
            }
        }
        wheel.setCurrentItem(index);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SelectListDialog.dp(activity, 200)));
        root.addView(wheel);
        root.addView(SelectListDialog.divider(activity));

        // Confirm reports the chosen age only for an in-range wheel position, then always
        // dismisses; cancelRow instead cancels, which runs cancelListener.
        TextView sure = SelectListDialog.row(activity, "确定", "#2D8CF0");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int item = wheel.getCurrentItem();
                if (listener != null && item >= 0 && item < ages.length) listener.getCurrAge(ages[item]);
                dialog.dismiss();
            }
        });
        root.addView(sure);
        root.addView(SelectListDialog.divider(activity));
        root.addView(SelectListDialog.cancelRow(activity, dialog));
        dialog.show();
        return dialog;
    }

    /**
     * Feeds the wheel straight from the array: the item count is its length and each item's text
     * is the entry at that index.
     */
    static class AgeAdapter extends AbstractWheelTextAdapter {
        private final String[] ages;

        AgeAdapter(Context context, String[] ages) {
            super(context);
            this.ages = ages;
        }

        @Override
        public CharSequence getItemText(int index) {
            return ages[index];
        }

        @Override
        public int getItemsCount() {
            return ages.length;
        }
    }
}
