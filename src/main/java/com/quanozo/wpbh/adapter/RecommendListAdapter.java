/*
 * Shows the user's recommendation list. Each row is inflated once from item_recommend_list, and
 * its views are bound into a ViewHolder through ButterKnife and kept as the row's tag. Every
 * getView call then refills that holder from the InviteData at the position. The list passed to
 * the constructor is the same object getData returns, so changes made to it appear once the
 * adapter is refreshed.
 */
package com.quanozo.wpbh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.result.InviteListResult;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.StringUtil;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.view.RoundImageView;

import java.util.ArrayList;

/**
 * 我的推荐列表适配器
 *
 */
public class RecommendListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<InviteListResult.InviteData> data;

    public ArrayList<InviteListResult.InviteData> getData() {
        return data;
    }

    public RecommendListAdapter(Context context, ArrayList<InviteListResult.InviteData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView index the list directly, so they
        // rely on the list being non-null whenever the count is above zero.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the row to it, since the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Status 1 shows the hint tag, and any other status hides it. This also clears a tag left
        // visible on a recycled row.
        if (data.get(position).getStatus() == 1) {
            holder.ivHintMsgTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivHintMsgTag.setVisibility(View.GONE);
        }

        holder.ivUserImage.setType(RoundImageView.TYPE_CIRCLE);
        GlideUtils.LoadHeadImage(Tools.getTextData(data.get(position).getPic()), holder.ivUserImage);

        holder.tvUserName.setText(Tools.fomatUserName(Tools.getTextData(data.get(position).getUsername())));

        // An amount that getTextData turns into an empty string is shown as +0.00. Otherwise the
        // amount text is passed through getFormatMoney and placed after the plus sign.
        holder.tvRecommendMoney.setText("+" + (Tools.getTextData("" + data.get(position).getMoney()).equals("") ? "0.00" : Tools.getFormatMoney("" + data.get(position).getMoney())));
        holder.tvRecommendTime.setText(StringUtil.formatDatetime(data.get(position).getCreate_time()));

        return convertView;
    }

    static class ViewHolder {
        //用户头像
        @InjectView(R.id.iv_user_image)
        RoundImageView ivUserImage;
        //用户昵称
        @InjectView(R.id.tv_user_name)
        TextView tvUserName;
        //用户推荐金额
        @InjectView(R.id.tv_recommend_money)
        TextView tvRecommendMoney;
        //推荐时间
        @InjectView(R.id.tv_recommend_time)
        TextView tvRecommendTime;
        //图标提示
        @InjectView(R.id.iv_hint_msg_tag)
        ImageView ivHintMsgTag;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
