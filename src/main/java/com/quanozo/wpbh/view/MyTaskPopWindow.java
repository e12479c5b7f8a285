/*
 * A full-width drop-down that lists task statuses with icons. Picking a row reports its position
 * to the registered listener and closes the window. The caller passes parallel icon and name
 * arrays and the selected index, sets the listener, then calls showPopupWindow with an anchor.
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
import com.quanozo.wpbh.adapter.MyTaskPopWindowAdapter;

/**
 * 我的任务状态下拉列表弹出窗口
 */
public class MyTaskPopWindow extends PopupWindow {
    private OnMyTaskPopClickListener listener;

    public MyTaskPopWindow(Context context, Integer[] imgs, String[] status, int currPosition) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_list, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_pop_list);
        MyTaskPopWindowAdapter adapter = new MyTaskPopWindowAdapter(context, imgs, status, currPosition);
        adapter.setMyTaskPopAdapterClickListener(new MyTaskPopWindowAdapter.OnMyTaskPopAdapterClickListener() {
            @Override
            public void getAdapterPosition(int position) {
                // The listener is read only when a row is clicked. It may therefore be set after
                // construction, or not at all.
                if (listener != null) {
                    listener.getMyTaskPosition(position);
                }
                dismiss();
            }
        });
        lv.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a transparent background, so back and taps outside
        // the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setMyTaskPopClickListener(OnMyTaskPopClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        // Ignores a second show request while the window is already open.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    public interface OnMyTaskPopClickListener {
        void getMyTaskPosition(int position);
    }
}
