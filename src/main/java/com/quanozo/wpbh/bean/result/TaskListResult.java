/*
 * Response listing available tasks. Every field of each Data entry is a string, including the ids
 * and bounty.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 淘宝任务列表返回结果
 */
public class TaskListResult extends Result {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    /** 任务 */
    public static class Data {
        /**
         * id is a String here, while MyTaskListResult uses int id and tid, so matching entries
         * across the two needs conversion.
         */
        private String id;
        private String utid;
        private String sid;
        private String p_id;
        private String thumb;
        private String title;
        private String task_flow;
        private String bounty;
        private String price;

        public String getId() {
            return id;
        }

        public String getUtid() {
            return utid;
        }

        public String getSid() {
            return sid;
        }

        public String getP_id() {
            return p_id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getTask_flow() {
            return task_flow;
        }

        public String getBounty() {
            return bounty;
        }

        public String getPrice() {
            return price;
        }
    }
}
