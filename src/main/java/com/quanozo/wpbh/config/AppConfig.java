/*
 * Parallel arrays for the home grid: the image at index i and the name at index i describe the
 * same cell.
 */
package com.quanozo.wpbh.config;

import com.quanozo.wpbh.R;

/**
 * Description 首页宫格：0 淘宝任务，1 推荐有奖，2 每日签到（顺序与HomeFragment.onItemClick对应）
 */
public class AppConfig {

    public static final Integer[] CONTENT_IMGS = {R.mipmap.home_taobao_task, R.mipmap.home_recommend, R.mipmap.home_sign};

    public static final String[] CONTENT_NAMES = {"淘宝任务", "推荐有奖", "每日签到"};
}
