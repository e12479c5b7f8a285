/*
 * Fills a screenshot grid from a list of ScreenshotsResult items. Each cell's views are looked up
 * once and cached in a ViewHolder stored as the cell's tag. For each position the cell shows the
 * item's name when it has one. It then shows either the image loaded from the item's URL or, when
 * there is no URL, the iv_screenshot view.
 */
package com.quanozo.wpbh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.result.TaskDetailResult;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.Tools;

import java.util.List;

/**
 * 截图列表
 */
public class TaskDetailGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount calls size on it without a check.
     */
    private List<TaskDetailResult.TaskDetail.ScreenshotsResult> screenshotNames;
    private LayoutInflater inflate;

    public TaskDetailGridAdapter(Context context, List<TaskDetailResult.TaskDetail.ScreenshotsResult> screenshotNames) {
        this.context = context;
        this.screenshotNames = screenshotNames;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return screenshotNames.size();
    }

    @Override
    public Object getItem(int position) {
        return this.screenshotNames.get(position);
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
            // Inflated with a null parent, so the inflater does not apply the cell root's layout
            // params from the XML.
            convertView = inflate.inflate(R.layout.activity_task_detail_griditem, null);
            holder.ll_screenshot = (LinearLayout) convertView.findViewById(R.id.ll_screenshot);
            holder.iv_screenshot = (ImageView) convertView.findViewById(R.id.iv_screenshot);
            holder.tv_screenshot = (TextView) convertView.findViewById(R.id.tv_screenshot);
            holder.iv_screenshot_img = (ImageView) convertView.findViewById(R.id.iv_screenshot_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A name that getTextData turns into an empty string hides the label; a recycled cell shows
        // it again for an item with a name.
        if (!Tools.getTextData(screenshotNames.get(position).getName()).equals("")) {
            holder.tv_screenshot.setVisibility(View.VISIBLE);
            holder.tv_screenshot.setText(screenshotNames.get(position).getName());
        } else {
            holder.tv_screenshot.setVisibility(View.GONE);
        }

        // With a URL, the loaded image replaces the iv_screenshot view; without one, the image
        // view is hidden and iv_screenshot is shown. Both branches set both views, so a recycled
        // cell never keeps another item's state.
        if (!Tools.isEmpty(screenshotNames.get(position).getUrl())) {
            holder.iv_screenshot_img.setVisibility(View.VISIBLE);

            GlideUtils.LoadImage(screenshotNames.get(position).getUrl(), holder.iv_screenshot_img);

            holder.iv_screenshot.setVisibility(View.GONE);
        } else {
            holder.iv_screenshot_img.setVisibility(View.GONE);
            holder.iv_screenshot.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        //截图
        private LinearLayout ll_screenshot;
        //截图
        private ImageView iv_screenshot;
        //截图名称
        private TextView tv_screenshot;
        //截图
        private ImageView iv_screenshot_img;
    }
}
