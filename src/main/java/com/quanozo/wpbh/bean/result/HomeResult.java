/*
 * Response for the home screen. It holds a banner list (picture URL, type, links and title), a
 * list of notice strings and Dynamic entries with content and creation time, which HomeListAdapter
 * displays. isBannerEmpty treats a missing banner list and an empty one alike.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 首页返回结果（轮播图、公告、最新动态）
 */
public class HomeResult extends Result {
    private ArrayList<BannerList> benner_list;
    private ArrayList<String> app_notice;
    private ArrayList<Dynamic> new_dynamic;

    public ArrayList<BannerList> getBenner_list() {
        return benner_list;
    }

    public ArrayList<String> getApp_notice() {
        return app_notice;
    }

    public ArrayList<Dynamic> getNew_dynamic() {
        return new_dynamic;
    }

    public boolean isBannerEmpty() {
        // True both for a null list and for one of size zero.
        return benner_list == null || benner_list.isEmpty();
    }

    /** 轮播图 */
    public static class BannerList {
        private String pic_url;
        private String type;
        private String links;
        private String title;

        public String getPic_url() {
            return pic_url;
        }

        public String getType() {
            return type;
        }

        public String getLinks() {
            return links;
        }

        public String getTitle() {
            return title;
        }
    }

    /** 最新动态 */
    public static class Dynamic {
        /**
         * HomeListAdapter passes this through Tools.getTextData, and it formats create_time with
         * StringUtil.formatDatetime.
         */
        private String content;
        private String create_time;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
