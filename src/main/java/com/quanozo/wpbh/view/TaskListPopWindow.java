/*
 * A full-width drop-down that lists the given buyer accounts. Choosing a row passes its position
 * in that list to the registered listener and dismisses the window. It is built like
 * MyTaskPopWindow, except that the adapter always gets 0 where MyTaskPopWindow passes the current
 * selection.
 */
package com.quanozo.wpbh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.adapter.TaskListPopWindowAdapter;
import com.quanozo.wpbh.bean.result.BuyerAccountResult;

import java.util.ArrayList;

/**
 * 任务账号下拉列表弹出窗口
 */
public class TaskListPopWindow extends PopupWindow {
    private OnTaskListPopClickListener listener;

    public TaskListPopWindow(Context context, ArrayList<BuyerAccountResult.Account> taobao) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_list, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_pop_list);
        TaskListPopWindowAdapter adapter = new TaskListPopWindowAdapter(context, taobao, 0);
        adapter.setTaskListPopAdapterClickListener(new TaskListPopWindowAdapter.OnTaskListPopAdapterClickListener() {
            @Override
            public void getAdapterPosition(int position) {
                // Null-checked when a row is clicked, so the listener may be set after
                // construction or not at all.
                if (listener != null) {
                    listener.getTaskListPosition(position);
                }
                dismiss();
            }
        });
        lv.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touch enabled and a transparent background, taps outside the window and
        // back both close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setTaskListPopClickListener(OnTaskListPopClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        // A repeated call while the window is showing does nothing.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    public interface OnTaskListPopClickListener {
        void getTaskListPosition(int position);
    }
}
