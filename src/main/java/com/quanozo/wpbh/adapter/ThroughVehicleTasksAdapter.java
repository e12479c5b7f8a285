/*
 * Feeds a list with five task rows. Each row is inflated from activity_through_vehicle_tasks_item
 * and its views are cached in a ViewHolder, but getView writes no data into them, so every row
 * shows the layout's own content. The only behavior is the receive button, which opens
 * TaskDetailActivity.
 */
package com.quanozo.wpbh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.ui.activity.TaskDetailActivity;

/**
 * 过车任务列表适配器
 */
public class ThroughVehicleTasksAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflate;

    public ThroughVehicleTasksAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A fixed row count that does not depend on any data list.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, because the adapter holds no item list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the XML root's layout params are dropped and the
            // list supplies its own.
            convertView = inflate.inflate(R.layout.activity_through_vehicle_tasks_item, null);
            holder.iv_through_vehicle_item_img = (ImageView) convertView.findViewById(R.id.iv_through_vehicle_item_img);
            holder.tv_through_vehicle_item_name = (TextView) convertView.findViewById(R.id.tv_through_vehicle_item_name);
            holder.tv_through_vehicle_item_content = (TextView) convertView.findViewById(R.id.tv_through_vehicle_item_content);
            holder.tv_through_vehicle_item_money = (TextView) convertView.findViewById(R.id.tv_through_vehicle_item_money);
            holder.tv_through_vehicle_item_receive = (TextView) convertView.findViewById(R.id.tv_through_vehicle_item_receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_through_vehicle_item_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TaskDetailActivity with an Intent carrying no extras, so the screen
                // receives no task id, whichever row was clicked.
                context.startActivity(new Intent(context, TaskDetailActivity.class));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        //任务图片
        private ImageView iv_through_vehicle_item_img;
        //任务名称
        private TextView tv_through_vehicle_item_name;
        //任务悬赏金额
        private TextView tv_through_vehicle_item_money;
        //任务内容
        private TextView tv_through_vehicle_item_content;
        //领取任务
        private TextView tv_through_vehicle_item_receive;
    }
}
