package com.quanozo.wpbh.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 首页轮播图适配器（无限循环）
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Activity context;
    private ArrayList<ImageView> views;
    private ArrayList<ImageView> copies;

    /**
     * views and copies show the same banners; a copy is used when the view for a position is still
     * attached (with 2 banners, neighbours on both sides map to the same view).
     */
    public ViewPagerAdapter(Activity context, ArrayList<ImageView> views, ArrayList<ImageView> copies) {
        this.context = context;
        this.views = views;
        this.copies = copies;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make the carousel seem endless. With no banners the count is 0,
        // so instantiateItem is not asked for a page and never computes % 0.
        return views == null || views.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, position 7 gives banner 1.
        int i = position % views.size();
        ImageView iv = views.get(i);
        if (iv.getParent() != null && copies != null && i < copies.size()) {
            iv = copies.get(i);
        }
        // A view can have only one parent. If both the view and its copy are attached, the view is
        // moved here from its old page.
        if (iv.getParent() != null) {
            ((ViewGroup) iv.getParent()).removeView(iv);
        }
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        // instantiateItem may already have moved this view into another page. It is removed only
        // if it is still in this container.
        if (v.getParent() == container) {
            container.removeView(v);
        }
    }
}
