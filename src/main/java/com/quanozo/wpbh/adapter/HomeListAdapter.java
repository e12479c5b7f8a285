/*
 * Lists dynamic entries, each showing its content text and its formatted creation time, and plays
 * an upward animation once on rows newly added at the front. A caller takes the live list from
 * getNewDynamics, inserts new entries at its head, calls setChangeSize with the number inserted
 * and then calls notifyDataSetChanged. getView animates every row whose position is below
 * changeSize and posts a reset of changeSize to zero on the parent. The list is held by reference,
 * so getCount reflects the caller's edits directly.
 */
package com.quanozo.wpbh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.result.HomeResult;
import com.quanozo.wpbh.tools.StringUtil;
import com.quanozo.wpbh.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页最新动态适配器；新加在前面的条目以上移动画显示一次
 */
public class HomeListAdapter extends BaseAdapter {
    private Activity context;
    private List<HomeResult.Dynamic> list;
    /**
     * The number of leading rows still to animate, where zero means none. setChangeSize sets it
     * and the runnable posted in getView clears it.
     */
    private int changeSize;

    public HomeListAdapter(Activity context, List<HomeResult.Dynamic> list) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount and getView never dereference null.
        this.list = list == null ? new ArrayList<HomeResult.Dynamic>() : list;
    }

    /** The live backing list; callers add to it and then call notifyDataSetChanged. */
    public List<HomeResult.Dynamic> getNewDynamics() {
        return list;
    }

    /** The first n rows are new and are animated on the next draw. */
    public void setChangeSize(int n) {
        changeSize = n;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_list, parent, false);
            holder = new ViewHolder();
            holder.tv_home_list_content = (TextView) convertView.findViewById(R.id.tv_home_list_content);
            holder.tv_home_list_time = (TextView) convertView.findViewById(R.id.tv_home_list_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeResult.Dynamic dynamic = list.get(position);
        holder.tv_home_list_content.setText(Tools.getTextData(dynamic.getContent()));
        holder.tv_home_list_time.setText(StringUtil.formatDatetime(dynamic.getCreate_time()));
        // Example: after three entries are inserted and setChangeSize(3) is called, positions 0, 1
        // and 2 animate and position 3 does not. Every row bound before the posted reset runs
        // reads the same value.
        if (position < changeSize) {
            convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_up));
            // Reset once this measure/layout pass is over, so the rows animate only once.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the UI thread after the current pass. Rows scrolled into view
                    // later see zero and do not animate.
                    changeSize = 0;
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_home_list_content;
        TextView tv_home_list_time;
    }
}
