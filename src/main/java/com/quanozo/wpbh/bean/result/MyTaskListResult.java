/*
 * Response listing the user's tasks. Each TaskInfo has two int ids (id and tid) and the strings
 * p_id, s_id, shop name, thumbnail, title, task_flow, bounty and price. It also has two separate
 * int status fields and reason and remarks text.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 我的任务列表返回结果
 */
public class MyTaskListResult extends Result {
    private ArrayList<TaskInfo> data;

    public ArrayList<TaskInfo> getData() {
        return data;
    }

    /** 我的任务 */
    public static class TaskInfo {
        private int id;
        private int tid;
        private String p_id;
        private String s_id;
        private String shop_name;
        private String thumb;
        private String title;
        private String task_flow;
        /**
         * Bounty is a string here but a float in TaskDetailResult, so comparing the two needs
         * parsing.
         */
        private String bounty;
        private String price;
        private int status;
        /**
         * Held apart from status, so the two fields can carry different values for the same task.
         */
        private int taskstatus;
        private String reason;
        private String remarks;

        public int getId() {
            return id;
        }

        public int getTid() {
            return tid;
        }

        public String getP_id() {
            return p_id;
        }

        public String getS_id() {
            return s_id;
        }

        public String getShop_name() {
            return shop_name;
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

        public int getStatus() {
            return status;
        }

        public int getTaskstatus() {
            return taskstatus;
        }

        public String getReason() {
            return reason;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
