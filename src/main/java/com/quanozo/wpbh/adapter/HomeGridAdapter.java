/*
 * Feeds a grid from two parallel arrays, giving each position an image resource id and a label.
 * getCount uses only the length of names, so imgs must hold at least as many entries as names, or
 * getView fails when it reads imgs[position]. A null names array gives an empty grid. Each cell is
 * inflated once and then reused through a ViewHolder stored as the view's tag.
 */
package com.quanozo.wpbh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.wpbh.R;

/**
 * 首页功能入口适配器（图标在上，名称在下）
 */
public class HomeGridAdapter extends BaseAdapter {
    private Activity context;
    private Integer[] imgs;
    private String[] names;

    public HomeGridAdapter(Activity context, Integer[] imgs, String[] names) {
        this.context = context;
        this.imgs = imgs;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count follows names alone, and a null names array means zero cells.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label, not the image id.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled cell, so one is inflated and its child
        // views are cached in the tag. Otherwise the cached holder is reused and findViewById is
        // skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_home_grid_img = (ImageView) convertView.findViewById(R.id.iv_home_grid_img);
            holder.tv_home_grid_name = (TextView) convertView.findViewById(R.id.tv_home_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // imgs is indexed by the same position as names, so it needs an entry for every label.
        holder.iv_home_grid_img.setImageResource(imgs[position]);
        holder.tv_home_grid_name.setText(names[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_home_grid_img;
        TextView tv_home_grid_name;
    }
}
