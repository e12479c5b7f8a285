/*
 * Response with a list of AccountInfo entries. Each entry holds an id, type, status, remarks,
 * account, sex, age, credit level, a list of Archives and a tag id string. Each Archives item has
 * a name and a small and a big image URL. AccountInfo and Archives are Serializable, so they can
 * be placed in Intents and Bundles. CommonInfo reuses Archives for its own archive list.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 买号列表返回结果
 */
public class AccountListResult extends Result {
    /**
     * Null when the response has no data field.
     */
    private ArrayList<AccountInfo> data;

    public ArrayList<AccountInfo> getData() {
        return data;
    }

    /** 买号信息 */
    public static class AccountInfo implements Serializable {
        private int id;
        private int type;
        private int status;
        private String remarks;
        private String account;
        private int sex;
        private int age;
        private int credit_lv;
        /**
         * Null when the response has no archives field.
         */
        private ArrayList<Archives> archives;
        /**
         * Held as a String, while the other ids in this class are ints.
         */
        private String tag_id;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getAccount() {
            return account;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public int getCredit_lv() {
            return credit_lv;
        }

        public ArrayList<Archives> getArchives() {
            return archives;
        }

        public String getTag_id() {
            return tag_id;
        }

        /** 买号资料截图 */
        public static class Archives implements Serializable {
            private String archives_name;
            private String url;
            private String url_big;

            public Archives() {
            }

            /**
             * Copies the three string references. Because strings are immutable, later setUrl or
             * setUrl_big calls on the copy leave the original unchanged.
             */
            public Archives(Archives other) {
                this.archives_name = other.archives_name;
                this.url = other.url;
                this.url_big = other.url_big;
            }

            public String getArchives_name() {
                return archives_name;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Only the two URLs have setters, so archives_name stays as it was received or copied.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_big() {
                return url_big;
            }

            public void setUrl_big(String url_big) {
                this.url_big = url_big;
            }
        }
    }
}
