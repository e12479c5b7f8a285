/*
 * Builds bottom sheets in code: showList stacks one centered row per item with a divider after
 * each, then a cancel row, inside a full-width untitled dialog from newSheet; the static helpers
 * for layouts, rows, dividers and dp sizes are shared with the other sheets in this package.
 */
package com.quanozo.wpbh.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action sheet: one row per item plus "取消"; a tap on row i calls onClick(i).
 * Also holds the small view helpers the other sheets share.
 */
public class SelectListDialog {

    public interface OnActionSheetSelected {
        void onClick(int index);
    }

    public Dialog showSheet(Activity activity, final OnActionSheetSelected listener,
                            DialogInterface.OnCancelListener cancelListener, String[] items) {
        return showList(activity, listener, cancelListener, items);
    }

    static Dialog showList(Context context, final OnActionSheetSelected listener,
                           DialogInterface.OnCancelListener cancelListener, String[] items) {
        LinearLayout root = vertical(context);
        final Dialog dialog = newSheet(context, root, cancelListener);
        // items must not be null; each row captures its own index, so a tap reports its position
        // and then dismisses.
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView row = row(context, items[i], "#333333");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(index);
                    dialog.dismiss();
                }
            });
            root.addView(row);
            root.addView(divider(context));
        }
        // Dismissing after a row tap does not run cancelListener, while the cancel row, an outside
        // tap and the back key go through cancel and do.
        root.addView(cancelRow(context, dialog));
        dialog.show();
        return dialog;
    }

    /** A no-title dialog at the bottom of the screen, full width, showing content. */
    static Dialog newSheet(Context context, View content, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, as Android requires; the window
        // layout is set afterwards.
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width with bottom gravity pins the sheet to the lower edge of the
            // screen across its whole width.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    static LinearLayout vertical(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    static TextView row(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        return tv;
    }

    static View divider(Context context) {
        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // One pixel tall, not one dp.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    static TextView cancelRow(Context context, final Dialog dialog) {
        TextView tv = row(context, "取消", "#999999");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancelListener given to newSheet runs.
                dialog.cancel();
            }
        });
        return tv;
    }

    static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: at density 1.5, dp(1) is 1.5 + 0.5 = 2 and dp(8) is 12.5,
        // cast down to 12.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
