/*
 * Loads images with Glide, using one placeholder for loading, for failure and for an empty url;
 * head images use the default portrait.
 */
package com.quanozo.wpbh.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanozo.wpbh.R;

/**
 * Image loading through Glide with the app's placeholders.
 */
public class GlideUtils {

    public static void LoadImage(String url, ImageView iv) {
        load(url, iv, R.mipmap.no_network_min_img);
    }

    public static void LoadHeadImage(String url, ImageView iv) {
        load(url, iv, R.mipmap.default_head_portrait);
    }

    /**
     * Uses the same placeholder as LoadImage.
     */
    public static void LoadBigImage(String url, ImageView iv) {
        load(url, iv, R.mipmap.no_network_min_img);
    }

    private static void load(String url, ImageView iv, int placeholder) {
        // An empty url sets the placeholder directly and skips Glide.
        if (Tools.isEmpty(url)) {
            iv.setImageResource(placeholder);
            return;
        }
        Glide.with(iv.getContext()).load(url).placeholder(placeholder).error(placeholder).into(iv);
    }
}
