/*
 * Shows the fifteen GRADES labels as a bottom sheet of three rows of five, each with its tier
 * icon, highlights currentIndex, and on a tap reports the 1-based level with its icon, then
 * dismisses.
 */
package com.quanozo.wpbh.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.wpbh.R;

/**
 * Taobao credit level picker: 15 levels (5 hearts, 5 diamonds, 5 crowns) in rows of five.
 * A tap calls onClick(level 1-based, icon of the tier).
 */
public class TaobaoGradeSelectDialog {

    /**
     * Order matters: indexes 0 to 4 are hearts, 5 to 9 diamonds and 10 to 14 crowns, matching
     * getIcon.
     */
    public static final String[] GRADES = {"1心", "2心", "3心", "4心", "5心", "1钻", "2钻", "3钻", "4钻", "5钻",
            "1皇冠", "2皇冠", "3皇冠", "4皇冠", "5皇冠"};

    public interface OnActionSheetSelected {
        void onClick(int grade, int resId);
    }

    /** Icon of the tier for a 0-based level index. */
    public static int getIcon(int index) {
        // Index 7 ("3钻") is not below 5 but is below 10, so it gets the diamond icon; any index
        // from 10 up, even past 14, gets the crown.
        if (index < 5) {
            return R.mipmap.credit_heart;
        } else if (index < 10) {
            return R.mipmap.credit_diamond;
        }
        return R.mipmap.credit_crown;
    }

    public Dialog showSheet(Activity activity, int currentIndex, final OnActionSheetSelected listener,
                            DialogInterface.OnCancelListener cancelListener) {
        LinearLayout root = SelectListDialog.vertical(activity);
        final Dialog dialog = SelectListDialog.newSheet(activity, root, cancelListener);
        int pad = SelectListDialog.dp(activity, 8);
        LinearLayout line = null;
        for (int i = 0; i < GRADES.length; i++) {
            // Every fifth label opens a new row; since 15 divides by 5, all rows are full, so
            // equal weights give equal cells.
            if (i % 5 == 0) {
                line = new LinearLayout(activity);
                line.setPadding(pad, pad, pad, 0);
                root.addView(line);
            }
            final int index = i;
            TextView tv = new TextView(activity);
            tv.setText(GRADES[i]);
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, getIcon(i), 0, 0);
            // currentIndex is 0-based; a value outside 0 to 14, such as -1, highlights nothing.
            boolean current = i == currentIndex;
            tv.setTextColor(current ? Color.WHITE : Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.parseColor(current ? "#2D8CF0" : "#F2F2F2"));
            tv.setSelected(current);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(pad / 2, 0, pad / 2, 0);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts to 1-based: tapping index 7 reports grade 8 with the diamond icon.
                    if (listener != null) listener.onClick(index + 1, getIcon(index));
                    dialog.dismiss();
                }
            });
            line.addView(tv);
        }
        // Spacer under the last row, before the divider and the cancel row.
        View space = new View(activity);
        space.setLayoutParams(new LinearLayout.LayoutParams(1, pad));
        root.addView(space);
        root.addView(SelectListDialog.divider(activity));
        root.addView(SelectListDialog.cancelRow(activity, dialog));
        dialog.show();
        return dialog;
    }
}
