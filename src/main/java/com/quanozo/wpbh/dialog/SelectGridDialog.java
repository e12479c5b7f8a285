/*
 * Lets the user toggle buyer tags: formatData builds a private copy of the common tag list with
 * select flags taken from an id string, showSheet lays that list out three per row and flips a
 * tag's flag on each tap, and confirm hands the same list back.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanozo.wpbh.bean.result.CommonInfo;
import com.quanozo.wpbh.bean.result.CommonInfo.DataResult.TagListResult;
import com.quanozo.wpbh.config.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Buyer tag picker: the tags in rows of three, a tap toggles the tag's select flag in place,
 * "确定" calls onClick with the same list.
 */
public class SelectGridDialog {

    public interface OnActionSheetSelected {
        void onClick(List<TagListResult> data);
    }

    /** A copy of the common tag list with select set for the comma separated ids. */
    public static List<TagListResult> formatData(String ids) {
        CommonInfo info = MyApplication.instance.commonInfo;
        if (info == null || info.isEmpty() || info.getData().getTag_list() == null) {
            return new ArrayList<TagListResult>();
        }
        Gson gson = new Gson();
        // Round-trips through Gson to get new objects, so toggling select here never changes the
        // tag list held in MyApplication's commonInfo.
        List<TagListResult> list = gson.fromJson(gson.toJson(info.getData().getTag_list()),
                new TypeToken<ArrayList<TagListResult>>() {
                }.getType());
        // Ids are split on commas and compared as exact strings, so "3,7" marks the tags whose id
        // prints as 3 or 7; a null id string selects none.
        List<String> selected = ids == null ? new ArrayList<String>() : Arrays.asList(ids.split(","));
        for (TagListResult tag : list) {
            tag.setSelect(selected.contains(String.valueOf(tag.getId())));
        }
        return list;
    }

    public Dialog showSheet(Activity activity, final OnActionSheetSelected listener,
                            DialogInterface.OnCancelListener cancelListener, final List<TagListResult> data) {
        LinearLayout root = SelectListDialog.vertical(activity);
        final Dialog dialog = SelectListDialog.newSheet(activity, root, cancelListener);
        int pad = SelectListDialog.dp(activity, 8);
        LinearLayout line = null;
        // A null list shows no tags, only the confirm row.
        int size = data == null ? 0 : data.size();
        for (int i = 0; i < size; i++) {
            // Every third tag opens a new row; weightSum 3 keeps each cell at a third of the width
            // even when the last row is short, so 7 tags give rows of 3, 3 and 1.
            if (i % 3 == 0) {
                line = new LinearLayout(activity);
                line.setWeightSum(3);
                line.setPadding(pad, pad, pad, 0);
                root.addView(line);
            }
            final TagListResult tag = data.get(i);
            final TextView tv = new TextView(activity);
            tv.setText(tag.getTag_name());
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(pad / 2, 0, pad / 2, 0);
            tv.setLayoutParams(lp);
            mark(tv, tag.isSelect());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the caller's list object itself, so the change stays in
                    // data even if the sheet is then cancelled instead of confirmed.
                    tag.setSelect(!tag.isSelect());
                    mark(tv, tag.isSelect());
                }
            });
            line.addView(tv);
        }
        // Spacer of pad height separating the last row from the divider.
        View space = new View(activity);
        space.setLayoutParams(new LinearLayout.LayoutParams(1, pad));
        root.addView(space);
        root.addView(SelectListDialog.divider(activity));
        TextView sure = SelectListDialog.row(activity, "确定", "#2D8CF0");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(data);
                dialog.dismiss();
            }
        });
        root.addView(sure);
        dialog.show();
        return dialog;
    }

    /**
     * Keeps the view's selected state, text color and background in step with one flag.
     */
    private static void mark(TextView tv, boolean select) {
        tv.setSelected(select);
        tv.setTextColor(select ? Color.WHITE : Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.parseColor(select ? "#2D8CF0" : "#F2F2F2"));
    }
}
