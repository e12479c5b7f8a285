/*
 * Earnings ranking response: data is a list of users, each with avatar, name and summed money as
 * strings.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 赚钱排行榜返回结果
 */
public class UserListResult extends Result {
    private ArrayList<User> data;

    public ArrayList<User> getData() {
        return data;
    }

    /**
     * True for both a missing and an empty list, so callers need no separate null check before
     * showing the ranking.
     */
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    /** 排行榜用户 */
    public static class User {
        private String pic;
        private String username;
        private String sum_money;

        public String getPic() {
            return pic;
        }

        public String getUsername() {
            return username;
        }

        public String getSum_money() {
            return sum_money;
        }
    }
}
