/*
 * Response listing invited users, each with an int status and with the avatar URL, username, money
 * and creation time held as strings. The list is null when the response has no data field.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 邀请列表返回结果
 */
public class InviteListResult extends Result {
    private ArrayList<InviteData> data;

    public ArrayList<InviteData> getData() {
        return data;
    }

    /** 被邀请人 */
    public static class InviteData {
        private int status;
        private String pic;
        private String username;
        private String money;
        private String create_time;

        public int getStatus() {
            return status;
        }

        public String getPic() {
            return pic;
        }

        public String getUsername() {
            return username;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
