/*
 * Drives a drop-down list of buyer accounts with one highlighted entry. The isSelected map, keyed
 * by row position, holds the selection. The constructor marks currPosition, setCurrPosition and
 * row clicks move the mark, and getView turns each entry into the check icon and a text color. A
 * click reports its position to the registered listener first, and only a click on an unselected
 * row changes the map and redraws the list.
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
import com.quanozo.wpbh.bean.result.BuyerAccountResult;
import com.quanozo.wpbh.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务列表下拉框适配器
 */
public class TaskListPopWindowAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BuyerAccountResult.Account> taobao;
    private LayoutInflater inflater;
    private OnTaskListPopAdapterClickListener listener;
    /**
     * Maps position to a selected flag. After construction it holds one key per account, from 0 to
     * size-1.
     */
    private Map<Integer, Boolean> isSelected;

    public TaskListPopWindowAdapter(Context context, ArrayList<BuyerAccountResult.Account> taobao, int currPosition) {
        this.context = context;
        this.taobao = taobao;
        inflater = LayoutInflater.from(context);

        if (isSelected != null) {
            isSelected = null;
        }

        // For three accounts and currPosition 1 the map becomes {0=false, 1=true, 2=false}, while
        // a currPosition outside 0 to 2 leaves every entry false. The loop calls taobao.size(), so
        // the list must be non-null here even though getCount accepts null.
        isSelected = new HashMap<Integer, Boolean>();

        for (int i = 0; i < taobao.size(); i++) {
            if (i == currPosition) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
    }

    @Override
    public int getCount() {
        return taobao == null ? 0 : taobao.size();
    }

    @Override
    public Object getItem(int position) {
        return this.taobao.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_task_list_popwindow_item, null);
            holder.tv_task_list_name = (TextView) convertView.findViewById(R.id.tv_task_list_name);
            holder.iv_task_list_img = (ImageView) convertView.findViewById(R.id.iv_task_list_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_task_list_name.setText(Tools.getTextData(taobao.get(position).getAccount()));

        if (isSelected != null && isSelected.size() > 0) {
            // A position with no map entry keeps whatever icon and text color its recycled view
            // last had.
            if (isSelected.get(position) != null) {
                if (isSelected.get(position)) {
                    holder.iv_task_list_img.setVisibility(View.VISIBLE);
                    holder.tv_task_list_name.setTextColor(context.getResources().getColor(R.color.tab_selected_color));
                } else {
                    holder.iv_task_list_img.setVisibility(View.GONE);
                    holder.tv_task_list_name.setTextColor(context.getResources().getColor(R.color.balance_low_color));
                }
            }
        }

        // A new click listener is set on each bind so that it captures the position the view
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            private boolean selected;

            @Override
            public void onClick(View v) {
                // This call runs before any check, so a listener must be registered through
                // setTaskListPopAdapterClickListener before the first click.
                listener.getAdapterPosition(position);
                // For an unselected row the inner test is false, so selected becomes true.
                // clearCurrSelected then resets every key, and the clicked key is set to true
                // before the redraw.
                if (!isSelected.get(position)) {
                    if (isSelected.get(position)) {
                        selected = false;
                    } else {
                        selected = true;
                    }
                    clearCurrSelected();
                    isSelected.put(position, selected);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    public void clearCurrSelected() {
        for (Integer p : isSelected.keySet()) {
            isSelected.put(p, false);
        }
    }

    public void setTaskListPopAdapterClickListener(OnTaskListPopAdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so the list shows the new mark only after the caller
     * refreshes it. A position not yet in the map is added as a new key.
     */
    public void setCurrPosition(int currPosition) {
        clearCurrSelected();

        isSelected.put(currPosition, true);
    }

    static class ViewHolder {
        //账号名称
        private TextView tv_task_list_name;
        //选中标记
        private ImageView iv_task_list_img;
    }

    public interface OnTaskListPopAdapterClickListener {
        void getAdapterPosition(int position);
    }
}
