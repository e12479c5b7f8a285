/*
 * Renders a ranking list of users. Each row has an optional rank number, a circular avatar loaded
 * through GlideUtils, a formatted user name and a formatted money sum followed by the 元 suffix.
 * The rank shown is position + 4, so the list's first element is shown as fourth place. The
 * showRank flag, fixed in the constructor, decides whether the rank column is visible. Rows are
 * recycled through a ViewHolder kept in the view's tag.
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
import com.quanozo.wpbh.bean.result.UserListResult;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.view.RoundImageView;

import java.util.ArrayList;

/**
 * 赚钱排行榜适配器（第4名起）
 */
public class MoneyChartsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserListResult.User> list;
    /**
     * When false, the rank view is made INVISIBLE rather than GONE, so it keeps its space and the
     * other columns stay aligned.
     */
    private boolean showRank;

    /** The list is kept by reference; the caller refills it and calls notifyDataSetChanged. */
    public MoneyChartsAdapter(Context context, ArrayList<UserListResult.User> list, boolean showRank) {
        this.context = context;
        this.list = list;
        this.showRank = showRank;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView index the list directly, and they
        // are only reached when the count is above zero.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_charts, parent, false);
            holder = new ViewHolder();
            holder.tv_money_charts_rank = (TextView) convertView.findViewById(R.id.tv_money_charts_rank);
            holder.iv_money_charts_head = (RoundImageView) convertView.findViewById(R.id.iv_money_charts_head);
            holder.tv_money_charts_name = (TextView) convertView.findViewById(R.id.tv_money_charts_name);
            holder.tv_money_charts_money = (TextView) convertView.findViewById(R.id.tv_money_charts_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserListResult.User user = list.get(position);
        if (showRank) {
            holder.tv_money_charts_rank.setVisibility(View.VISIBLE);
            // Example: position 0 shows 4 and position 6 shows 10.
            holder.tv_money_charts_rank.setText(String.valueOf(position + 4));
        } else {
            holder.tv_money_charts_rank.setVisibility(View.INVISIBLE);
        }
        // The circle type is set before the image load on every bind, including for recycled rows.
        holder.iv_money_charts_head.setType(RoundImageView.TYPE_CIRCLE);
        // Each raw server field passes through Tools.getTextData before it is loaded or formatted.
        GlideUtils.LoadHeadImage(Tools.getTextData(user.getPic()), holder.iv_money_charts_head);
        holder.tv_money_charts_name.setText(Tools.fomatUserName(Tools.getTextData(user.getUsername())));
        // The sum is formatted by Tools.getFormatMoney, and the 元 suffix is appended after
        // formatting.
        holder.tv_money_charts_money.setText(Tools.getFormatMoney(Tools.getTextData(user.getSum_money())) + "元");
        return convertView;
    }

    static class ViewHolder {
        TextView tv_money_charts_rank;
        RoundImageView iv_money_charts_head;
        TextView tv_money_charts_name;
        TextView tv_money_charts_money;
    }
}
