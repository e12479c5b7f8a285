/*
 * Supplies the rows of a status picker, each with a label from status and an icon from imgs at the
 * same index, and tracks which row is selected in isSelected, keyed by position. The constructor
 * selects currPosition. A tap always reports its position to the registered listener, and when the
 * row was not already selected it clears every flag, selects that row and redraws. setCurrPosition
 * changes the selection from outside without redrawing, and a selected row shows iv_my_task_img
 * and the selected text colour.
 */
package com.quanozo.wpbh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.tools.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 *   我的任务popwindow adapter
 */
public class MyTaskPopWindowAdapter extends BaseAdapter {

    private Context context;
    private String[] status;
    private Integer[] imgs;
    private LayoutInflater inflater;
    /**
     * Holds one flag per position; clearCurrSelected and setCurrPosition keep only one flag true
     * as long as the positions they get are inside the list.
     */
    private Map<Integer, Boolean> isSelected;
    private OnMyTaskPopAdapterClickListener listener;

    /**
     * imgs needs at least status.length entries because getView indexes it with the same position;
     * a currPosition outside 0 to status.length - 1 leaves every row unselected.
     */
    public MyTaskPopWindowAdapter(Context context, Integer[] imgs, String[] status, int currPosition) {
        this.context = context;
        this.status = status;
        this.imgs = imgs;
        this.inflater = LayoutInflater.from(context);
        if (isSelected != null) {
            isSelected = null;
        }
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < status.length; i++) {
            if (i == currPosition) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
    }

    @Override
    public int getCount() {
        return status.length;
    }

    @Override
    public Object getItem(int position) {
        return status[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_my_task_popwindow_item, null);
            holder.tv_my_task_name = (TextView) convertView.findViewById(R.id.tv_my_task_name);
            holder.tv_my_task_line1 = (TextView) convertView.findViewById(R.id.tv_my_task_line1);
            holder.tv_my_task_line10 = (TextView) convertView.findViewById(R.id.tv_my_task_line10);
            holder.iv_my_task_img = (ImageView) convertView.findViewById(R.id.iv_my_task_img);
            holder.iv_my_task_name_img = (ImageView) convertView.findViewById(R.id.iv_my_task_name_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows 0 and 3 show tv_my_task_line10 in place of tv_my_task_line1; every other row shows
        // the reverse.
        if (position == 0 || position == 3) {
            holder.tv_my_task_line1.setVisibility(View.GONE);
            holder.tv_my_task_line10.setVisibility(View.VISIBLE);
        } else {
            holder.tv_my_task_line1.setVisibility(View.VISIBLE);
            holder.tv_my_task_line10.setVisibility(View.GONE);
        }
        holder.tv_my_task_name.setText(Tools.getTextData(status[position]));
        holder.iv_my_task_name_img.setImageResource(imgs[position]);

        // A position with no map entry skips this block, so its image and colour stay as the
        // recycled view last had them.
        if (isSelected != null && isSelected.size() > 0 && isSelected.get(position) != null) {
            if (isSelected.get(position)) {
                holder.iv_my_task_img.setVisibility(View.VISIBLE);
                holder.tv_my_task_name.setTextColor(context.getResources().getColor(R.color.tab_selected_color));
            } else {
                holder.iv_my_task_img.setVisibility(View.GONE);
                holder.tv_my_task_name.setTextColor(context.getResources().getColor(R.color.balance_low_color));
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            private boolean selected;
            @Override
            public void onClick(View view) {
                // The listener must be set before the first tap, or this call throws
                // NullPointerException; it is called even when the row is already selected.
                listener.getAdapterPosition(position);
                // Tapping an unselected row leaves selected true, clears all flags, then selects
                // only this row and redraws; tapping the selected row changes nothing.
                if (!isSelected.get(position)) {
                    if (!isSelected.get(position)) {
                        selected = true;
                    } else {
                        selected = false;
                    }
                    clearCurrSelected();
                    isSelected.put(position, selected);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Sets every existing key to false and adds no keys.
     */
    public void clearCurrSelected() {
        for (Integer p : isSelected.keySet()) {
            isSelected.put(p, false);
        }
    }

    public void setMyTaskPopAdapterClickListener(OnMyTaskPopAdapterClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        private TextView tv_my_task_name;
        private TextView tv_my_task_line1;
        private TextView tv_my_task_line10;
        private ImageView iv_my_task_img;
        private ImageView iv_my_task_name_img;
    }

    public interface OnMyTaskPopAdapterClickListener {
        void getAdapterPosition(int position);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller refreshes the list. Example: with keys 0
     * to 3, setCurrPosition(2) leaves only key 2 true.
     */
    public void setCurrPosition(int currPosition) {
        clearCurrSelected();
        isSelected.put(currPosition, true);
    }
}
