/*
 * Response for one task's detail, with isEmpty true only when data is null. TaskDetail carries
 * ids, two status ints, an expiry held as a long, shop and product fields, a float bounty and a
 * string price. It also holds a ScreenListResult of search filters, requirement text, a link, the
 * account, a list of ScreenshotsResult, remarks, reason and a type. ScreenshotsResult has setters
 * only for its two URLs, so those can be replaced in place. ScreenListResult sits beside
 * TaskDetail rather than inside it.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 任务详情返回结果
 */
public class TaskDetailResult extends Result {
    private TaskDetail data;

    public TaskDetail getData() {
        return data;
    }

    public boolean isEmpty() {
        // Only checks for a null data object; an object whose fields are all empty still counts as
        // present.
        return data == null;
    }

    /** 任务详情 */
    public static class TaskDetail {
        private int id;
        private int tid;
        private int status;
        private int taskstatus;
        /**
         * Kept as a raw long with no conversion in this class.
         */
        private long expire_time;
        private String task_flow;
        private String s_id;
        private String p_id;
        private String thumb;
        private String title;
        /**
         * A float here, while MyTaskListResult and TaskListResult hold bounty as a string.
         */
        private float bounty;
        private String price;
        /**
         * Null when the response has no filters field.
         */
        private ScreenListResult filters;
        private String require;
        private String tao_link;
        private String account;
        private String shop_name;
        private ArrayList<ScreenshotsResult> screenshots;
        private String remarks;
        private String reason;
        private int type;

        public int getId() {
            return id;
        }

        public int getTid() {
            return tid;
        }

        public int getStatus() {
            return status;
        }

        public int getTaskstatus() {
            return taskstatus;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public String getTask_flow() {
            return task_flow;
        }

        public String getS_id() {
            return s_id;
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

        public float getBounty() {
            return bounty;
        }

        public String getPrice() {
            return price;
        }

        public ScreenListResult getFilters() {
            return filters;
        }

        public String getRequire() {
            return require;
        }

        public String getTao_link() {
            return tao_link;
        }

        public String getAccount() {
            return account;
        }

        public String getShop_name() {
            return shop_name;
        }

        public ArrayList<ScreenshotsResult> getScreenshots() {
            return screenshots;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getReason() {
            return reason;
        }

        public int getType() {
            return type;
        }

        /** 任务截图 */
        public static class ScreenshotsResult {
            private String name;
            private String url;
            private String url_big;
            /**
             * A separate per-screenshot type, independent of the task's own type field.
             */
            private int type;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_big() {
                return url_big;
            }

            public void setUrl_big(String url_big) {
                this.url_big = url_big;
            }

            public int getType() {
                return type;
            }
        }
    }

    /** 搜索条件 */
    public static class ScreenListResult {
        private String keywords;
        private String search_mode;
        private String order_type;
        /**
         * The price bounds are strings, so numeric comparison needs parsing.
         */
        private String price_min;
        private String price_max;
        private String send_address;

        public String getKeywords() {
            return keywords;
        }

        public String getSearch_mode() {
            return search_mode;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getPrice_min() {
            return price_min;
        }

        public String getPrice_max() {
            return price_max;
        }

        public String getSend_address() {
            return send_address;
        }
    }
}
